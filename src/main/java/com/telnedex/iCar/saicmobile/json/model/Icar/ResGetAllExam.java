package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.ArrayList;
import java.util.List;

/** One page of exams and the number of pages. */
public class ResGetAllExam {
	private List<Exam_Question_Items> question_items = new ArrayList<Exam_Question_Items>();
	private int totalPage;

	public List<Exam_Question_Items> getQuestion_items() {
		return question_items;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
