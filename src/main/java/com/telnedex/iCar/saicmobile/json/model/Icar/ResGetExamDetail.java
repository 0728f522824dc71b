package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.ArrayList;
import java.util.List;

/** The asked exam, as the single entry of the list. */
public class ResGetExamDetail {
	private List<Exam_Question_Items> question_items = new ArrayList<Exam_Question_Items>();

	public List<Exam_Question_Items> getQuestion_items() {
		return question_items;
	}
}
