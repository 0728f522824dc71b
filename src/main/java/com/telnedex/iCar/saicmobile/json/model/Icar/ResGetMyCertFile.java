/*
 * Describes one certificate: its certName, a downUrl and a gotTime value, all kept as Strings with
 * plain accessors.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ResGetMyCertFile {
	private String certName;
	private String downUrl;
	private String gotTime;
	
	public String getGotTime() {
		return gotTime;
	}
	public void setGotTime(String gotTime) {
		this.gotTime = gotTime;
	}
	public String getCertName() {
		return certName;
	}
	public void setCertName(String certName) {
		this.certName = certName;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	
	
}
