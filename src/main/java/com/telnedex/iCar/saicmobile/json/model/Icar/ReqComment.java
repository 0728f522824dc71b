/*
 * Adds a comment request to Parameter: optional micro, course, teach and train ids, the comment
 * text, and a list of Score entries.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

public class ReqComment extends Parameter {
	private Long microId;
	private Long courseId;
	private Long teachId;
	private String content;
	private Long trainId;
	
	/**
	 * Has no default list, so getScores returns null until setScores is called; callers must check
	 * for null before iterating.
	 */
	private List<Score> scores;


	public Long getMicroId() {
		return microId;
	}

	public void setMicroId(Long microId) {
		this.microId = microId;
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public Long getTeachId() {
		return teachId;
	}

	public void setTeachId(Long teachId) {
		this.teachId = teachId;
	}



	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Score> getScores() {
		return scores;
	}

	public void setScores(List<Score> scores) {
		this.scores = scores;
	}

	public Long getTrainId() {
		return trainId;
	}

	public void setTrainId(Long trainId) {
		this.trainId = trainId;
	}
	
}
