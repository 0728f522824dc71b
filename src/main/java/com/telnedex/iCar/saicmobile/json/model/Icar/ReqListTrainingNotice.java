package com.telnedex.iCar.saicmobile.json.model.Icar;

/** ListTrainingNotice: the offline training notices within a date range (yyyy-MM-dd) and by keyword. */
public class ReqListTrainingNotice extends Parameter {
	private String city;
	private String start_date;
	private String end_date;
	private String searchKey;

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
