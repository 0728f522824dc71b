package com.telnedex.iCar.saicmobile.json.model.Icar;

/** GetExamDetail: an exam with its questions, to take it. */
public class ReqGetExamDetail extends Parameter {
	private Long examId;

	public void setExamId(Long examId) {
		this.examId = examId;
	}
}
