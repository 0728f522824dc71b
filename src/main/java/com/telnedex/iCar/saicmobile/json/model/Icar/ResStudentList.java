/*
 * Holds one student row with seller, name, account, a list of TrainScore entries, a score string,
 * a remark and two flags, with plain accessors. It is Serializable, and the two Boolean flags
 * start false while every other field starts null.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.List;

public class  ResStudentList implements Serializable{
	private static final long serialVersionUID = 1L;
	private String belongSeller;
	private String stuName;
	private String stuAccount;
	/**
	 * Null until setScoreList is called; the setter stores the given list itself, so later changes
	 * to that list show through here.
	 */
	private List<TrainScore> scoreList;
	/**
	 * A String rather than a number, so any arithmetic must parse it first.
	 */
	private String gotScore;
	private String remark;
	/**
	 * Starts false, so a fresh row reads as not signed rather than null, though setIsSign(null)
	 * still stores null.
	 */
	private Boolean isSign=false;
	/**
	 * Starts false in the same way; setIsPass(null) can still make the getter return null.
	 */
	private Boolean isPass=false;

	public Boolean getIsSign() {
		return isSign;
	}

	public void setIsSign(Boolean isSign) {
		this.isSign = isSign;
	}

	public Boolean getIsPass() {
		return isPass;
	}

	public void setIsPass(Boolean isPass) {
		this.isPass = isPass;
	}

	public String getBelongSeller() {
		return belongSeller;
	}

	public void setBelongSeller(String belongSeller) {
		this.belongSeller = belongSeller;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuAccount() {
		return stuAccount;
	}

	public void setStuAccount(String stuAccount) {
		this.stuAccount = stuAccount;
	}

	public List<TrainScore> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<TrainScore> scoreList) {
		this.scoreList = scoreList;
	}

	public String getGotScore() {
		return gotScore;
	}

	public void setGotScore(String gotScore) {
		this.gotScore = gotScore;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
