package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

/** The answer to ListLogin: who signed in; Home gets it as the extra "listLogin". */
public class ResListLogin implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cname;
	private String account;
	private String mobilephone;
	private boolean teacher;
	private String headImageUrl;

	public String getCname() {
		return cname;
	}

	public String getAccount() {
		return account;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public boolean isTeacher() {
		return teacher;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}
}
