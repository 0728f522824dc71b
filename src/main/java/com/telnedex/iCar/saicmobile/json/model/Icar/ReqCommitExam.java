/*
 * A request model carrying one exam's id and the list of answers given, both filled through its
 * two setters.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

/** CommitExam: the answers given to an exam. */
public class ReqCommitExam extends Parameter {
	private Long examId;
	private List<Anwers> answerList;

	public void setExamId(Long examId) {
		this.examId = examId;
	}

	public void setAnswerList(List<Anwers> answerList) {
		this.answerList = answerList;
	}
}
