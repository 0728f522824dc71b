package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A report to the mdr endpoint: its cmd and when it happened. */
public class ReqMdr extends Parameter {
	private String datetime;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
