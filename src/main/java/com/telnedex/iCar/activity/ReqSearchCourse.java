package com.telnedex.iCar.activity;

import com.telnedex.iCar.saicmobile.json.model.Icar.Parameter;

/** SearchCourse: one page of the courses that meet the conditions. */
public class ReqSearchCourse extends Parameter {
	private int index;
	private CondictionInfo condictionInfo;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCondictionInfo(CondictionInfo condictionInfo) {
		this.condictionInfo = condictionInfo;
	}
}
