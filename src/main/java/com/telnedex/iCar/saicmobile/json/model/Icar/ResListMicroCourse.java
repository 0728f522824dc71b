package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

/** The reply to ListMicroCourse: one page of micro-courses and the number of pages. */
public class ResListMicroCourse {
	private int totalPage;
	private List<ResMicroCourse> microCourseList;

	public int getTotalPage() {
		return totalPage;
	}

	public List<ResMicroCourse> getMicroCourseList() {
		return microCourseList;
	}
}
