package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.Date;

/**
 * Exam record that extends Base rather than Parameter. exam_uid, paper_uid and exam_arrange_uid
 * are plain strings and stay null until set.
 */
public class Exam extends Base {
	
	private String exam_uid;
	
	private String paper_uid;
	
	private String exam_arrange_uid;
	
	private String examNumber;
    
    private String examName;
    
    private Boolean rele = false;
    
    /**
     * score and examTime are boxed Floats and stay null until set, so arithmetic on them throws
     * NullPointerException when unset.
     */
    private Float score;
    
    /**
     * setReleaseTime keeps the given Date object, so later changes to that Date change this exam.
     */
    private Date releaseTime;
    
    private Float examTime;
    
    /**
     * Starts at 1, unlike score and examTime, which start null; a fresh Exam therefore counts one
     * attendance.
     */
    private Integer attendCount =1;
    
    
	/**
	 * Get the exam_uid.
	 *
	 * @return  the exam_uid
	 */
	public String getExam_uid() {
		return exam_uid;
	}

	/**
	 * Set the exam_uid. 
	 *
	 * @param exam_uid   the exam_uid to set
	 */
	public void setExam_uid(String exam_uid) {
		this.exam_uid = exam_uid;
	}

	/**
	 * Get the paper_uid.
	 *
	 * @return  the paper_uid
	 */
	public String getPaper_uid() {
		return paper_uid;
	}

	/**
	 * Set the paper_uid. 
	 *
	 * @param paper_uid   the paper_uid to set
	 */
	public void setPaper_uid(String paper_uid) {
		this.paper_uid = paper_uid;
	}

	/**
	 * Get the exam_arrange_uid.
	 *
	 * @return  the exam_arrange_uid
	 */
	public String getExam_arrange_uid() {
		return exam_arrange_uid;
	}

	/**
	 * Set the exam_arrange_uid. 
	 *
	 * @param exam_arrange_uid   the exam_arrange_uid to set
	 */
	public void setExam_arrange_uid(String exam_arrange_uid) {
		this.exam_arrange_uid = exam_arrange_uid;
	}

	/**
	 * Get the examNumber.
	 *
	 * @return  the examNumber
	 */
	public String getExamNumber() {
		return examNumber;
	}

	/**
	 * Set the examNumber. 
	 *
	 * @param examNumber   the examNumber to set
	 */
	public void setExamNumber(String examNumber) {
		this.examNumber = examNumber;
	}

	/**
	 * Get the examName.
	 *
	 * @return  the examName
	 */
	public String getExamName() {
		return examName;
	}

	/**
	 * Set the examName. 
	 *
	 * @param examName   the examName to set
	 */
	public void setExamName(String examName) {
		this.examName = examName;
	}

	/**
	 * Get the examTime.
	 *
	 * @return  the examTime
	 */
	public Float getExamTime() {
		return examTime;
	}

	/**
	 * Set the examTime. 
	 *
	 * @param examTime   the examTime to set
	 */
	public void setExamTime(Float examTime) {
		this.examTime = examTime;
	}

	/**
	 * Get the attendCount.
	 *
	 * @return  the attendCount
	 */
	public Integer getAttendCount() {
		return attendCount;
	}

	/**
	 * Set the attendCount. 
	 *
	 * @param attendCount   the attendCount to set
	 */
	public void setAttendCount(Integer attendCount) {
		this.attendCount = attendCount;
	}
	
	/**
	 * Get the releaseTime.
	 *
	 * @return  the releaseTime
	 */
	public Date getReleaseTime() {
		return releaseTime;
	}

	/**
	 * Set the releaseTime. 
	 *
	 * @param releaseTime   the releaseTime to set
	 */
	public void setReleaseTime(Date releaseTime) {
		this.releaseTime = releaseTime;
	}

	/**
	 * Get the score.
	 *
	 * @return  the score
	 */
	public Float getScore() {
		return score;
	}

	/**
	 * Set the score. 
	 *
	 * @param score   the score to set
	 */
	public void setScore(Float score) {
		this.score = score;
	}

	

}
