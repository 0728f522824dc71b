package com.telnedex.iCar.saicmobile.json.model.Icar;

/** CommitAccountInfo: the account's address and mobile phone, both sent. */
public class ReqCommitAccountInfo extends Parameter {
	private String address;
	private String mobilephone;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
}
