package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The score given to one rating item of a comment. */
public class Score {
	private String code;
	private int score;

	public void setCode(String code) {
		this.code = code;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
