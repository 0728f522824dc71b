/*
 * Result of committing an offline exam: the score as text, a success flag and a result message.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ResCommintOffLineExam {
	private String gotScore;
	/**
	 * A Boolean object, so null can differ from false; its getter is getIsSuccess, named after the
	 * field.
	 */
	private Boolean isSuccess;
	private String commitResult;
	public String getGotScore() {
		return gotScore;
	}
	public void setGotScore(String gotScore) {
		this.gotScore = gotScore;
	}
	public Boolean getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getCommitResult() {
		return commitResult;
	}
	public void setCommitResult(String commitResult) {
		this.commitResult = commitResult;
	}
	
}
