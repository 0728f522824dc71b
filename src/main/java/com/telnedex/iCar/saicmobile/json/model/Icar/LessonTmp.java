package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A row of the micro-class list, made on the device: title, date and a short introduction. */
public class LessonTmp {
	private String title;
	private String time;
	private String briefIntroduction;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBriefIntroduction() {
		return briefIntroduction;
	}

	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}
}
