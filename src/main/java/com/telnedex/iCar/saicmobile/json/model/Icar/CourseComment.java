/*
 * Holds one employee's comment on a course as comment text, feedback, advice and an int praise
 * value, with getters and setters only.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class CourseComment extends Parameter{
	
	private Employee employee;
	private Course course;
	private String commentInfo;
	private String feedBack;
	private String advice;
	/**
	 * Primitive int, so it starts at 0 and can never be null, unlike the reference fields beside
	 * it.
	 */
	private int praise;
	
	
	public Employee getEmployee() {
		return employee;
	}
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
	public Course getCourse() {
		return course;
	}
	public void setCourse(Course course) {
		this.course = course;
	}
	public String getCommentInfo() {
		return commentInfo;
	}
	public void setCommentInfo(String commentInfo) {
		this.commentInfo = commentInfo;
	}
	public String getFeedBack() {
		return feedBack;
	}
	public void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	
}
