/*
 * Account summary returned as JSON: login name and count, contact details, credit, bonus, level
 * data and course totals. It is Java-serializable, and plain accessors read and write each field.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

public class ResGetAccountInfo implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization keeps accepting older streams after fields are added;
	 * changing a field's type can still break reading older data.
	 */
	private static final long serialVersionUID = 1L;

	private String login_name;//用户登陆账号
	private Long loginCount;//经销商用户登陆次数
	
	private String address; //地址
	
	/**
	 * Held as a Long, so values are limited to Long's range and leading zeros are not kept.
	 */
	private Long bankAccount;
	
	private String telephone;
	
	private Float totalCredit;	 //当前学分
	private Float bouns;//累计奖励
	private String level;
	private String levelDesc;
	/**
	 * A Float that stays null until set; nothing here computes it from other fields.
	 */
	private Float exceedRatio;
	private String theDealer;
	
	/**
	 * The four course counters start at zero instead of null, so a fresh object reports 0 finished
	 * courses, 0.0 time, 0 credit and 0 unfinished. The other numeric fields stay null until set.
	 */
	private Long finished_coure_count=(long) 0;//已完成课程数量
	private Float finished_coure_time=(float) 0.0;	//已完成课程时长
	private Long course_credit=(long) 0;//获取的学分数量
	private Long unfinished_coure_count=(long) 0;//未完成的课程数量
	
	private String levelName;
	public String getTheDealer() {
		return theDealer;
	}
	public void setTheDealer(String theDealer) {
		this.theDealer = theDealer;
	}

	
	public String getTelephone() {
		return telephone;
	}
	/**
	 * The parameter is named string but is stored in telephone.
	 */
	public void setTelephone(String string) {
		this.telephone = string;
	}
	public Float getTotalCredit() {
		return totalCredit;
	}
	public void setTotalCredit(Float totalCredit) {
		this.totalCredit = totalCredit;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public Long getBankAccount() {
		return bankAccount;
	}
	
	public void setBankAccount(Long bankAccount) {
		this.bankAccount = bankAccount;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getLevelDesc() {
		return levelDesc;
	}
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}

	public Float getExceedRatio() {
		return exceedRatio;
	}

	public void setExceedRatio(Float exceedRatio) {
		this.exceedRatio = exceedRatio;
	}

	public Long getFinished_coure_count() {
		return finished_coure_count;
	}
	public void setFinished_coure_count(Long finished_coure_count) {
		this.finished_coure_count = finished_coure_count;
	}
	public Float getFinished_coure_time() {
		return finished_coure_time;
	}
	public void setFinished_coure_time(Float finished_coure_time) {
		this.finished_coure_time = finished_coure_time;
	}
	public Long getCourse_credit() {
		return course_credit;
	}
	public void setCourse_credit(Long course_credit) {
		this.course_credit = course_credit;
	}
	public Long getUnfinished_coure_count() {
		return unfinished_coure_count;
	}
	public void setUnfinished_coure_count(Long unfinished_coure_count) {
		this.unfinished_coure_count = unfinished_coure_count;
	}
	public Long getLoginCount() {
		return loginCount;
	}
	public void setLoginCount(Long loginCount) {
		this.loginCount = loginCount;
	}
	public Float getBouns() {
		return bouns;
	}
	public void setBouns(Float bouns) {
		this.bouns = bouns;
	}
	
	
	
}
