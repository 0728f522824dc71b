package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

/** A question of an exam: type 1 takes one item, type 2 one or more; score is its mark. */
public class Questions implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long questionId;
	private String questionInfo;
	private Integer type;
	private Integer score;
}
