/*
 * Describes one training with a string tid, a name, start and end as Dates, flags for online,
 * unlimited and finished, and the Vehicle it concerns, extending Parameter. Accessors are plain;
 * isOnline and isFinished start false, and the rest start null.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.Date;

public class Training extends Parameter {
	/**
	 * A String here, whereas ResTraining holds its tid as a Long, so values passed between them
	 * need converting.
	 */
	private String tid;
	private String trainingName;
	private Boolean isOnline = false;
	/**
	 * start and end are separate Dates and nothing here checks that start is before end.
	 */
	private Date start;
	private Date end;
	/**
	 * Unlike isOnline and isFinished this flag has no default, so it starts null.
	 */
	private Boolean isUnLimited;
	private Boolean isFinished=false;
	/**
	 * Null until set; the class keeps the reference as given.
	 */
	private Vehicle vehicle;
	
	

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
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

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public Boolean getIsUnLimited() {
		return isUnLimited;
	}

	public void setIsUnLimited(Boolean isUnLimited) {
		this.isUnLimited = isUnLimited;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public Boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(Boolean isFinished) {
		this.isFinished = isFinished;
	}
}
