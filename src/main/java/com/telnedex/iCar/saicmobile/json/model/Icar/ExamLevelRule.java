package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * Pairs an ExamLevel with the bounds min and maxInteger, which default to 10 and 90. The setters
 * accept any values, including a min above maxInteger or null.
 */
public class ExamLevelRule extends Parameter{
	/**
	 * Null until set; it is the only field without a default.
	 */
	private ExamLevel level;
	private Integer min=10;
	private Integer maxInteger=90;
	
	
	/**
	 * Get the min.
	 *
	 * @return  the min
	 */
	public Integer getMin() {
		return min;
	}
	/**
	 * Set the min. 
	 *
	 * @param min   the min to set
	 */
	public void setMin(Integer min) {
		this.min = min;
	}
	/**
	 * Get the maxInteger.
	 *
	 * @return  the maxInteger
	 */
	public Integer getMaxInteger() {
		return maxInteger;
	}
	/**
	 * Set the maxInteger. 
	 *
	 * @param maxInteger   the maxInteger to set
	 */
	public void setMaxInteger(Integer maxInteger) {
		this.maxInteger = maxInteger;
	}
	
	/**
	 * Get the level.
	 *
	 * @return  the level
	 */
	public ExamLevel getLevel() {
		return level;
	}
	/**
	 * Set the level. 
	 *
	 * @param level   the level to set
	 */
	public void setLevel(ExamLevel level) {
		this.level = level;
	}
}
