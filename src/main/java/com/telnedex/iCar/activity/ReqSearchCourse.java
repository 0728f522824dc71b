/*
 * Request holder with write-only fields: a page index, a date range kept as strings and the nested
 * conditions. Each field has its own setter, which does no checks.
 */
package com.telnedex.iCar.activity;

import com.telnedex.iCar.saicmobile.json.model.Icar.Parameter;

/** SearchCourse: one page of the courses that meet the conditions, within start_date..end_date. */
public class ReqSearchCourse extends Parameter {
	private int index;
	private String start_date;
	private String end_date;
	private CondictionInfo condictionInfo;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setCondictionInfo(CondictionInfo condictionInfo) {
		this.condictionInfo = condictionInfo;
	}
}
