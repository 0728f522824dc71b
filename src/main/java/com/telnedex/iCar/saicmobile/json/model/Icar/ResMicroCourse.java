/*
 * Carries one micro course as strings, a Long id and an Integer watch_time, each behind a plain
 * getter and setter with no checks or defaults. It is Serializable, so instances can be written to
 * an object stream or passed wherever Serializable is required.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

public class ResMicroCourse implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String clickCount;
	 private String orginalUrl;
	 private String title ;
	 private String dateTime ;
	 private String titleImgUrl ;
	 private String digeset ;
	 /**
	  * Boxed Long, null until set, so unboxing it without a check throws NullPointerException.
	  */
	 private Long microCourseId ;
	 private String contentUrl ;
	 /**
	  * Kept as a String rather than a number, so any arithmetic must parse it first and cope with
	  * null or non-numeric text.
	  */
	 private String avgScore;
	 /**
	  * Boxed Integer, null until set.
	  */
	 private Integer watch_time;
	 
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getTitleImgUrl() {
		return titleImgUrl;
	}
	public void setTitleImgUrl(String titleImgUrl) {
		this.titleImgUrl = titleImgUrl;
	}
	public String getDigeset() {
		return digeset;
	}
	public void setDigeset(String digeset) {
		this.digeset = digeset;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public Long getMicroCourseId() {
		return microCourseId;
	}
	public void setMicroCourseId(Long microCourseId) {
		this.microCourseId = microCourseId;
	}
	public String getOrginalUrl() {
		return orginalUrl;
	}
	public void setOrginalUrl(String orginalUrl) {
		this.orginalUrl = orginalUrl;
	}
	public String getClickCount() {
		return clickCount;
	}
	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}
	public String getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}
	public Integer getWatch_time() {
		return watch_time;
	}
	public void setWatch_time(Integer watch_time) {
		this.watch_time = watch_time;
	}
	
	
}
