/*
 * Extends Parameter with an account and an md5pw string; the setters store values as given, so any
 * hashing happens before setMd5pw is called.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

public class ReqLogin extends Parameter {
	String account;
	String md5pw;

	public String getMd5pw() {
		return md5pw;
	}

	public void setMd5pw(String md5pw) {
		this.md5pw = md5pw;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

}
