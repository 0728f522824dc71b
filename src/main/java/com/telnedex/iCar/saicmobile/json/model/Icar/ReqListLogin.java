package com.telnedex.iCar.saicmobile.json.model.Icar;

/** ListLogin: signs in with the account and its password. */
public class ReqListLogin extends Parameter {
	private String account;
	private String pwd;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
