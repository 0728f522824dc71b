/*
 * Carries one training entry with its name, city, start and end, a description, teacher details,
 * scores and flags as plain getter and setter storage. Only isOnline has a default (false); every
 * other field, including the Boolean flags, is null until set. Three id-like fields exist, trainId
 * and tid as Long and trainingId as a String, and nothing in the class relates them, so callers
 * must know which one they read.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

public class ResTraining implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks reading entries serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private Long trainId;
	private String trainingName;
	private String city;
	/**
	 * start and end are Strings here, unlike the Date fields of Training, so any date comparison
	 * needs parsing first.
	 */
	private String start;
	private String end;
	private String trainDesc;
	/**
	 * Boxed with no default, so it can be null as well as true or false; unboxing a null throws.
	 */
	private Boolean isSign;
	private Boolean isCommnet;
	/**
	 * The only field given a default, so a fresh entry reads as not online.
	 */
	private Boolean isOnline = false;
	private Boolean isUnLimited;
	private String trainingId;
	private String contentUrl;
	private String teacherName;
	private String imgageUrl;
	private Long teacherId;
	/**
	 * avgScore and score are both Strings; any arithmetic needs parsing and a null check.
	 */
	private String avgScore;
	private String score;
	private Integer watch_time;
	/**
	 * A Long, while Training stores its tid as a String, so moving a value between them needs a
	 * conversion.
	 */
	private Long tid;

	public Long getTid() {
		return tid;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public Integer getWatch_time() {
		return watch_time;
	}

	public void setWatch_time(Integer watch_time) {
		this.watch_time = watch_time;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public Boolean getIsCommnet() {
		return isCommnet;
	}

	public void setIsCommnet(Boolean isCommnet) {
		this.isCommnet = isCommnet;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Boolean getIsSign() {
		return isSign;
	}

	public void setIsSign(Boolean isSign) {
		this.isSign = isSign;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getImgageUrl() {
		return imgageUrl;
	}

	public void setImgageUrl(String imgageUrl) {
		this.imgageUrl = imgageUrl;
	}

	public String getTrainDesc() {
		return trainDesc;
	}

	public void setTrainDesc(String trainDesc) {
		this.trainDesc = trainDesc;
	}

	public String getTrainingName() {
		return trainingName;
	}

	public void setTrainingName(String trainingName) {
		this.trainingName = trainingName;
	}

	public Boolean getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public Boolean getIsUnLimited() {
		return isUnLimited;
	}

	public void setIsUnLimited(Boolean isUnLimited) {
		this.isUnLimited = isUnLimited;
	}

	public String getTrainingId() {
		return trainingId;
	}

	public void setTrainingId(String trainingId) {
		this.trainingId = trainingId;
	}

	public Long getTrainId() {
		return trainId;
	}

	public void setTrainId(Long trainId) {
		this.trainId = trainId;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Long teacherId) {
		this.teacherId = teacherId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
