package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A rating item: its type (Coach, Teacher, Course, Article), code and name. */
public class ScoreItem {
	private String type;
	private String code;
	private String name;

	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
