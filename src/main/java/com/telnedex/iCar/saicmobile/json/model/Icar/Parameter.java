package com.telnedex.iCar.saicmobile.json.model.Icar;

import com.telnedex.iCar.saicmobile.json.model.Req;

import java.io.Serializable;

/**
 * The base of every request and of the models that carry a cmd. The account kept here is
 * transient: the envelope already carries the caller's account, and a subclass that sends it in
 * the payload declares its own field (as ReqPraise does).
 */
public class Parameter extends Req implements Serializable {
	private transient String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
