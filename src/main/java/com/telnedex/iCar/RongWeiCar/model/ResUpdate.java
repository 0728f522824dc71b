/*
 * Holds version-check data: os, version_no, result, and separate Android and iOS install URLs,
 * with plain getters and setters. Because it implements Serializable, an instance can be put into
 * an Android Intent or Bundle as an extra.
 */
package com.telnedex.iCar.RongWeiCar.model;

import java.io.Serializable;

public class ResUpdate implements Serializable{

	String android_install_url;
	String os;
	String version_no;
	String ios_install_url;
	String result;
	public String getAndroid_install_url() {
		return android_install_url;
	}
	public void setAndroid_install_url(String android_install_url) {
		this.android_install_url = android_install_url;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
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
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

}
