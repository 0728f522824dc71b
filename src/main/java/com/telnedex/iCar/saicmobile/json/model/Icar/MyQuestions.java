package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A question of a taken exam: the account's answer, the right one and the mark it got. */
public class MyQuestions extends Questions {
	private static final long serialVersionUID = 1L;
	private String answer;
	private String rightAnswer;
	private Integer gotScore;
}
