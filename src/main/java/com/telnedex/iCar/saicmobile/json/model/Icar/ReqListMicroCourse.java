package com.telnedex.iCar.saicmobile.json.model.Icar;

/** ListMicroCourse: the micro-courses of a type (Share, DailyCase, Activity), paged by index and size. */
public class ReqListMicroCourse extends Parameter {
	private String type;
	private Integer index;
	private Integer size;

	public void setType(String type) {
		this.type = type;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setSize(Integer size) {
		this.size = size;
	}
}
