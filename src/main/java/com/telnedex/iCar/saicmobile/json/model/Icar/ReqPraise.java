/*
 * Adds news, course and training ids to Parameter and keeps an account field of its own.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReqPraise extends Parameter {

	private String account;
	private Long newsId;
	private Long courseId;
	private Long trainingId;
	
	/**
	 * These overrides use the account field declared here and never call super, so Parameter's own
	 * implementations do not run on a ReqPraise.
	 */
	@Override
	public String getAccount() {
		return account;
	}

	@Override
	public void setAccount(String account) {
		this.account = account;
	}

	public Long getNewsId() {
		return newsId;
	}

	public void setNewsId(Long newsId) {
		this.newsId = newsId;
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public Long getTrainingId() {
		return trainingId;
	}

	public void setTrainingId(Long trainingId) {
		this.trainingId = trainingId;
	}
}
