package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

/**
 * A course of the course list: a video, a .pdf or an .html page, with its statistics.
 * watch_time is the seconds of viewing after which a read is counted.
 */
public class ResCourse implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long courseId;
	private String courseName;
	private String title;
	private String introduction;
	private String imageUrl;
	private String imageUrl2;
	private String videoUrl;
	private String avgScore;
	private String periodtime;
	private Integer watchCount;
	private Integer watch_time;

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public String getPeriodtime() {
		return periodtime;
	}

	public Integer getWatchCount() {
		return watchCount;
	}

	public Integer getWatch_time() {
		return watch_time;
	}
}
