/*
 * Returns a single sign_time value, kept as text rather than a date.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ResCommitQrCode {
	private String sign_time;

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
	
}
