package com.telnedex.iCar.saicmobile.json.model.Icar;

/** UpdateExamStatus: marks the exam opened by the account. */
public class ReqUpdateExamStatus extends Parameter {
	private Long examId;

	public void setExamId(Long examId) {
		this.examId = examId;
	}
}
