/*
 * Pairs a course id with a float progress value and a float stay time, all with plain accessors.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class CourseProgress extends Parameter {
	private float progress;
	/**
	 * Boxed Long, so it stays null until setCourseId is called.
	 */
	private Long courseId;
	private float stayTime;

	/**
	 * 获得进度状态
	 * 
	 * @return
	 */
	public float getProgress() {
		return progress;
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	/**
	 * 设置进度状态
	 * 
	 * @param progress
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	public float getStayTime() {
		return stayTime;
	}

	public void setStayTime(float stayTime) {
		this.stayTime = stayTime;
	}

}
