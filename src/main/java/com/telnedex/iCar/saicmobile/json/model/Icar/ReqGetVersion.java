/*
 * Extends Parameter with a bundle_id string and an OsType, the same pair that ResGetVersion
 * carries.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReqGetVersion extends Parameter {

	private String bundle_id;
	private OsType os;
	
	
	
	public String getBundle_id() {
		return bundle_id;
	}



	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}



	public OsType getOs() {
		return os;
	}



	public void setOs(OsType os) {
		this.os = os;
	}



	
}
