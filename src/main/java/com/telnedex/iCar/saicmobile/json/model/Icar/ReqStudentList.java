package com.telnedex.iCar.saicmobile.json.model.Icar;

/** Asks for the roster of one training class. */
public class ReqStudentList extends Parameter {
	private Long classId;

	public void setClassId(Long classId) {
		this.classId = classId;
	}
}
