package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

/** A student's score on one check item, by the item's code. */
public class TrainScore implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private Float score;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}
}
