/*
 * Serializable holder for one score record: three name fields, a total score and four category
 * scores all kept as strings, remarks, and a pass flag. It has no logic beyond getters, setters
 * and a toString that lists every field, and being Serializable lets it travel in a Bundle or
 * Intent extra.
 */
package com.telnedex.iCar.saicmobile.scroe;

import java.io.Serializable;

public class StudentScore implements Serializable{
	/**
	 *  序列化学生的类的信息
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No field is checked; any of them may be null.
	 */
	private String empName;
	
	
	private String resellerName;
	
	
	private String teaName;
	
	
	/**
	 * Scores are strings, so they are stored exactly as given with no numeric check or range;
	 * "abc" is accepted just like "85".
	 */
	private String  score;
	
	
	private String bsScore;
	
	
	private String ylScore;
	
	
	private String bxScore;
	
	
	private String otherScore;
	
	
	private String remarks;
	
	
	/**
	 * A boxed Boolean can be null as well as true or false; unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean isPass;


	/**
	 * Leaves every field null until the setters are called.
	 */
	public StudentScore() {
		super();
	}


	/**
	 * Copies the ten arguments in order without validation; swapping two adjacent String arguments
	 * compiles but stores the values in the wrong fields.
	 */
	public StudentScore(String empName, String resellerName, String teaName,
			String score, String bsScore, String ylScore, String bxScore,
			String otherScore, String remarks, Boolean isPass) {
		super();
		this.empName = empName;
		this.resellerName = resellerName;
		this.teaName = teaName;
		this.score = score;
		this.bsScore = bsScore;
		this.ylScore = ylScore;
		this.bxScore = bxScore;
		this.otherScore = otherScore;
		this.remarks = remarks;
		this.isPass = isPass;
	}


	public String getEmpName() {
		return empName;
	}


	public void setEmpName(String empName) {
		this.empName = empName;
	}


	public String getResellerName() {
		return resellerName;
	}


	public void setResellerName(String resellerName) {
		this.resellerName = resellerName;
	}


	public String getTeaName() {
		return teaName;
	}


	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}


	public String getScore() {
		return score;
	}


	public void setScore(String score) {
		this.score = score;
	}


	public String getBsScore() {
		return bsScore;
	}


	public void setBsScore(String bsScore) {
		this.bsScore = bsScore;
	}


	public String getYlScore() {
		return ylScore;
	}


	public void setYlScore(String ylScore) {
		this.ylScore = ylScore;
	}


	public String getBxScore() {
		return bxScore;
	}


	public void setBxScore(String bxScore) {
		this.bxScore = bxScore;
	}


	public String getOtherScore() {
		return otherScore;
	}


	public void setOtherScore(String otherScore) {
		this.otherScore = otherScore;
	}


	public String getRemarks() {
		return remarks;
	}


	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}


	public Boolean getIsPass() {
		return isPass;
	}


	public void setIsPass(Boolean isPass) {
		this.isPass = isPass;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// String concatenation prints null fields as the text null; for example, a record with
		// only score set to "80" shows score=80 and null for every other field.
		return "StudentScore [empName=" + empName + ", resellerName="
				+ resellerName + ", teaName=" + teaName + ", score=" + score
				+ ", bsScore=" + bsScore + ", ylScore=" + ylScore
				+ ", bxScore=" + bxScore + ", otherScore=" + otherScore
				+ ", remarks=" + remarks + ", isPass=" + isPass + "]";
	}
	
	
	
	

}
