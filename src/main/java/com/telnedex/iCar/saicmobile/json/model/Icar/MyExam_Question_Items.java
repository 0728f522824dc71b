package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A taken exam as myExamination.html shows it: each question with the given and the right answer. */
public class MyExam_Question_Items implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long examId;
	private String examTitle;
	private String getScore;
	private Integer score;
	private List<MyQuestion_Items> question_item = new ArrayList<MyQuestion_Items>();

	public String getExamTitle() {
		return examTitle;
	}

	public List<MyQuestion_Items> getQuestion_item() {
		return question_item;
	}
}
