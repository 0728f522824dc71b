/*
 * Reply to a version query. It carries bundle_id and an OsType like ReqGetVersion, and adds a
 * version number and separate iOS and Android install URLs.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ResGetVersion {

	private String bundle_id;
	private OsType os;
	private String version_no;
	/**
	 * The two install URLs are separate fields, and nothing here chooses between them by os, so
	 * the caller picks the one it needs.
	 */
	private String ios_install_url;
	private String android_install_url;
	
	
	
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



	public String getVersion_no() {
		return version_no;
	}



	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}



	public String getIos_install_url() {
		return ios_install_url;
	}



	public void setIos_install_url(String ios_install_url) {
		this.ios_install_url = ios_install_url;
	}



	public String getAndroid_install_url() {
		return android_install_url;
	}



	public void setAndroid_install_url(String android_install_url) {
		this.android_install_url = android_install_url;
	}

	
	
}
