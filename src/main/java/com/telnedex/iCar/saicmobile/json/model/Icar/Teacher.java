/*
 * Describes a teacher by pairing an Employee with teaching attributes: taught courses, type,
 * level, specialty, recommendation, status and gender enums, a phone, a synopsis and a photo as a
 * BinObject. Every member is plain getter and setter storage with no defaults and no checks, so
 * each field is null until set.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

public class Teacher extends Parameter {
	/**
	 * Null until setCourse is called; the setter keeps the given list itself rather than a copy of
	 * it.
	 */
	private List<Course> course;//课程
	private Employee employee;// 员工
	/**
	 * These enum fields have no default, so each may be null as well as one of its constants; a
	 * switch on a null value throws NullPointerException.
	 */
	private TeacherType type;// 内训外请
	private TeacherLevel level;// 讲师等级
	private TeacherSpecialty specialtyType;// 讲师专长类型
	private String phone;// 电话
	/**
	 * An enum of two constants rather than a Boolean, so besides its two values it can also be
	 * null.
	 */
	private TeacherRecommend recommended;// 是否推荐
	private String synopsis;// 简介
	private Genger gender;
	private TeacherStatus status;// 状态
	/**
	 * Photo held as a BinObject reference and set independently of employee.
	 */
	private BinObject alecturerImg;// 讲师照片

	public List<Course> getCourse() {
		return course;
	}

	public void setCourse(List<Course> course) {
		this.course = course;
	}

	public TeacherType getType() {
		return type;
	}

	public void setType(TeacherType type) {
		this.type = type;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public TeacherLevel getLevel() {
		return level;
	}

	public void setLevel(TeacherLevel level) {
		this.level = level;
	}

	public TeacherSpecialty getSpecialtyType() {
		return specialtyType;
	}

	public void setSpecialtyType(TeacherSpecialty specialtyType) {
		this.specialtyType = specialtyType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public TeacherRecommend getRecommended() {
		return recommended;
	}

	public void setRecommended(TeacherRecommend recommended) {
		this.recommended = recommended;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public TeacherStatus getStatus() {
		return status;
	}

	public void setStatus(TeacherStatus status) {
		this.status = status;
	}

	public BinObject getAlecturerImg() {
		return alecturerImg;
	}

	public void setAlecturerImg(BinObject alecturerImg) {
		this.alecturerImg = alecturerImg;
	}

	public Genger getGender() {
		return gender;
	}

	public void setGender(Genger gender) {
		this.gender = gender;
	}
	
	
	

}
