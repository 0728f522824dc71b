package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

/** A page of courses (ListCourse, SearchCourse) and the number of pages. */
public class ResListCourse {
	private List<ResCourse> courseList;
	private Integer totalPage;

	public List<ResCourse> getCourseList() {
		return courseList;
	}

	public Integer getTotalPage() {
		return totalPage;
	}
}
