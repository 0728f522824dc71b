/*
 * Records one Employee's enrolment in a Training, with a cancel flag and an attendance flag, each
 * paired with a date.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.Date;

public class TrainingAttendee extends Parameter {
	private Training training;
	private Employee employee;
	/**
	 * Starts false; cacelDate stays null until set, and nothing keeps the flag and its date in
	 * step.
	 */
	private Boolean canceled=false;
	private Date cacelDate;
	/**
	 * Starts false like canceled; attendDate is set separately and nothing couples the two.
	 */
	private Boolean isAttended=false;
	private Date attendDate;
	
	

	public Date getAttendDate() {
		return attendDate;
	}

	public void setAttendDate(Date attendDate) {
		this.attendDate = attendDate;
	}

	public Training getTraining() {
		return training;
	}

	public void setTraining(Training training) {
		this.training = training;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Boolean getCanceled() {
		return canceled;
	}

	public void setCanceled(Boolean canceled) {
		this.canceled = canceled;
	}

	public Date getCacelDate() {
		return cacelDate;
	}

	public void setCacelDate(Date cacelDate) {
		this.cacelDate = cacelDate;
	}

	public Boolean getIsAttended() {
		return isAttended;
	}

	public void setIsAttended(Boolean isAttended) {
		this.isAttended = isAttended;
	}
	
	
}
