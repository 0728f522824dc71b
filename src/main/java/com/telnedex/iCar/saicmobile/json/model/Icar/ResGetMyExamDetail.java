/*
 * A serializable wrapper around a list of MyExam_Question_Items. The list starts empty, so
 * getQuestion_items returns an empty list rather than null until it is replaced.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResGetMyExamDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<MyExam_Question_Items> question_items=new ArrayList<MyExam_Question_Items>();
	
	public List<MyExam_Question_Items> getQuestion_items() {
		return question_items;
	}
	
	public void setQuestion_items(List<MyExam_Question_Items> question_items) {
		this.question_items = question_items;
	}
}
