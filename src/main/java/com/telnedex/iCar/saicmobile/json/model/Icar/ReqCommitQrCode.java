/*
 * Adds a teacher string and a Long trainId to Parameter, each with a plain getter and setter.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReqCommitQrCode extends Parameter {
	
	private String teacher;
	private Long trainId;
	
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public Long getTrainId() {
		return trainId;
	}
	public void setTrainId(Long trainId) {
		this.trainId = trainId;
	}
	
	
	
	
}
