/*
 * Pairs one Questions object with its set of Items, and can be Java-serialized.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Question_Items  implements Serializable{
	private static final long serialVersionUID = 1L;

	private Questions questions;
	/**
	 * A HashSet, so equal Items collapse to one entry and iteration order is not kept; it starts
	 * empty rather than null.
	 */
	private Set<Items> questionItems = new HashSet<Items>();
	
	public Questions getQuestions() {
		return questions;
	}
	
	public void setQuestions(Questions questions) {
		this.questions = questions;
	}
	
	public Set<Items> getQuestionItems() {
		return questionItems;
	}
	
	public void setQuestionItems(Set<Items> questionItems) {
		this.questionItems = questionItems;
	}
	
}
