/*
 * Plain data holder with getters and setters and no logic: ids, text, URLs, a length, a state
 * string, a date and a login id, plus a visibility value from android.view.View and a checked
 * flag. It shares most fields with Progress but adds state, vDate and viUrl, lacks mses, and
 * starts length at 0 instead of 1.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import android.view.View;

import java.util.Date;

public class CacheModel {
	private int _id;
	private String title;
	private String name;
	/**
	 * No initializer, so length starts at 0, unlike Progress where it starts at 1.
	 */
	private long length;
	private String iUrl;
	private String vUrl;
	private String state;
	private Date vDate;
	private String loginId;
	private String viUrl;
	/**
	 * Starts at View.GONE; setVisibility accepts any int without checking it is VISIBLE, INVISIBLE
	 * or GONE.
	 */
	private int visibility = View.GONE;
	private boolean checked = false;
	/**
	 * Boxed Long, so it is null until set, and unboxing it to long while unset throws
	 * NullPointerException.
	 */
	private Long courseId;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getiUrl() {
		return iUrl;
	}

	public void setiUrl(String iUrl) {
		this.iUrl = iUrl;
	}

	public String getvUrl() {
		return vUrl;
	}

	/**
	 * The parameter is named keyUrl, but its value is stored in vUrl.
	 */
	public void setvUrl(String keyUrl) {
		this.vUrl = keyUrl;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getvDate() {
		return vDate;
	}

	public void setvDate(Date vDate) {
		this.vDate = vDate;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getViUrl() {
		return viUrl;
	}

	public void setViUrl(String viUrl) {
		this.viUrl = viUrl;
	}

	public int getVisibility() {
		return visibility;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}
}
