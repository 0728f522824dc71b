package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The reply to CommitExam: whether the answers were taken, or why not. */
public class ResCommitExam {
	private boolean success;
	private String error;

	public boolean isSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}
}
