package com.telnedex.iCar.saicmobile.json.model.Icar;

/** GetCourseArrange: the trainings around the given day ("yyyy-MM-dd"). */
public class ReqGetCourseArrange extends Parameter {
	private String startTime;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
