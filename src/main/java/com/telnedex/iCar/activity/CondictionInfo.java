package com.telnedex.iCar.activity;

import java.util.List;

/** The conditions of SearchCourse: the caller's account and os, the labels and the keyword. */
public class CondictionInfo {
	private String account;
	private List<String> labels;
	private String osType;
	private String searchKey;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
