package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * One answer as examination.html submits it: the question and the codes of the chosen items,
 * comma-separated in code order (e.g. "A" or "A,C").
 */
public class Anwers {
	private Long questionId;
	private String answer;
}
