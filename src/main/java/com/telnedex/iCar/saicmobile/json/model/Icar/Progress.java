/*
 * Plain holder with the same shape as CacheModel minus state, vDate and viUrl, plus an mses
 * counter starting at 0; it has getters and setters only.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import android.view.View;

public class Progress {
	private int _id;
	private String title;
	private String name;
	private long mses = 0;
	/**
	 * Starts at 1 instead of 0, so a long division by length on a fresh object gives 0 / 1 = 0
	 * instead of throwing ArithmeticException. setLength does not check its argument, so passing 0
	 * brings that case back.
	 */
	private long length = 1;
	private String iUrl;
	private String vUrl;
	private String loginId;
	/**
	 * A View visibility constant, GONE by default; the setter takes any int unchecked.
	 */
	private int visibility = View.GONE;
	private boolean checked = false;
	/**
	 * Boxed Long, so it is null until setCourseId is called.
	 */
	private Long courseId;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public long getMses() {
		return mses;
	}

	public void setMses(long mses) {
		this.mses = mses;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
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

	public String getvUrl() {
		return vUrl;
	}

	public void setiUrl(String iUrl) {
		this.iUrl = iUrl;
	}

	public void setvUrl(String vUrl) {
		this.vUrl = vUrl;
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
