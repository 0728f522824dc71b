package com.telnedex.iCar.saicmobile.json.model.Icar;

/** ListCourse: one page of the course list, within a date range (yyyy-MM-dd) and by keyword. */
public class ReqListCourse extends Parameter {
	private int index;
	private int size;
	private String city;
	private String start_date;
	private String end_date;
	private String searchKey;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
