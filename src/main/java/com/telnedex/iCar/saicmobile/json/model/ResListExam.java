package com.telnedex.iCar.saicmobile.json.model;

/**
 * One row of an exam listing. Every field is a wrapper type, so an unset field reads null rather
 * than zero.
 */
public class ResListExam{
	
	private Integer id;
	
	/**
	 * Held as a Long rather than a Date, so a caller turning it into a Date must know which unit
	 * it holds.
	 */
	private Long create_datetime;
    
    private String examName;
    
    private Integer attendCount;
    /**
     * Score is text here, whereas Exam holds it as a Float, so moving a score between them needs a
     * conversion.
     */
    private String score;
    
    
    
	/**
	 * Get the id, id of ResListExam.
	 *
	 * @return  the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Set the id. 
	 *
	 * @param id   the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Get the create_datetime.
	 *
	 * @return  the create_datetime
	 */
	public Long getCreate_datetime() {
		return create_datetime;
	}

	/**
	 * Set the create_datetime. 
	 *
	 * @param create_datetime   the create_datetime to set
	 */
	public void setCreate_datetime(Long create_datetime) {
		this.create_datetime = create_datetime;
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
	 * Get the score.
	 *
	 * @return  the score
	 */
	public String getScore() {
		return score;
	}

	/**
	 * Set the score. 
	 *
	 * @param score   the score to set
	 */
	public void setScore(String score) {
		this.score = score;
	}

	

}
