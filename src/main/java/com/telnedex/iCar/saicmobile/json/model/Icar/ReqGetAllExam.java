package com.telnedex.iCar.saicmobile.json.model.Icar;

/** GetAllExam and GetMyExam: one page (1-based index) of the exams. */
public class ReqGetAllExam extends Parameter {
	private int index;
	private int size;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
