package com.telnedex.iCar.saicmobile.json.model.Icar;

/** GetMyExamDetail: a taken exam with the account's answers and the right ones. */
public class ReqGetMyExamDetail extends Parameter {
	private Long examId;

	public void setExamId(Long examId) {
		this.examId = examId;
	}
}
