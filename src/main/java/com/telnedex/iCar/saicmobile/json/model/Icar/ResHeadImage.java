/*
 * Carries one headImageurl string with a plain getter and setter.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ResHeadImage {
	private String headImageurl;

	public String getHeadImageurl() {
		return headImageurl;
	}

	public void setHeadImageurl(String headImageurl) {
		this.headImageurl = headImageurl;
	}
	
	

}
