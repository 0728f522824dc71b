package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyQuestion_Items implements Serializable{
	
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object also serializes questions and every element of questionItems, so
	 * those values must be serializable too.
	 */
	private MyQuestions questions;
	/**
	 * Starts as an empty ArrayList, so getQuestionItems is non-null unless setQuestionItems is
	 * given null.
	 */
	private List<MyItems> questionItems = new ArrayList<MyItems>();
	/**
	 * @return the questions
	 */
	public MyQuestions getQuestions() {
		return questions;
	}
	/**
	 * @param questions the questions to set
	 */
	public void setQuestions(MyQuestions questions) {
		this.questions = questions;
	}
	/**
	 * @return the questionItems
	 */
	public List<MyItems> getQuestionItems() {
		return questionItems;
	}
	/**
	 * @param questionItems the questionItems to set
	 */
	public void setQuestionItems(List<MyItems> questionItems) {
		this.questionItems = questionItems;
	}

}
