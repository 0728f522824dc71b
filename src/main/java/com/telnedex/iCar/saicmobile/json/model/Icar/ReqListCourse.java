package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * ListCourse: one page of the course list, within a date range (yyyy-MM-dd) and by keyword, the
 * filters the training notices take.
 */
public class ReqListCourse extends ReqListTrainingNotice {
	private int index;
	private int size;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
