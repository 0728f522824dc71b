/*
 * Holds one exam or survey question for JSON exchange: its code, text, kind, score, answer time,
 * owning Exam or Survey, and its standard answer items. The getters and setters read and write
 * each field with no checks.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Question extends Base {

	/**
	 *	答题时间
	 */
	private Date answerTime;
	
	/**
	 *	题目编码
	 */
	private String code;
	private Exam exam;
	private String questionInfo;
	/**
	 * Two kind fields coexist, this enum and the Integer type below, and nothing here keeps them
	 * in step.
	 */
	private QuestionType questionType;		//题目类型
	
	/**
	 *	题目分值
	 */
	private Float score = 10.0f;		

	private Survey survey;
	
	/**
	 *	考题题型
	 */
	private Integer type;
		
	
	public Date getAnswerTime() {
		return answerTime;
	}

	public String getCode() {
		return code;
	}

	public Exam getExam() {
		return exam;
	}

	public String getQuestionInfo() {
		return questionInfo;
	}

	public QuestionType getQuestionType() {
		return questionType;
	}

	public Float getScore() {
		return score;
	}

	public Integer getType() {
		return type;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExam(Exam exam) {
		this.exam = exam;
	}

	public void setQuestionInfo(String questionInfo) {
		this.questionInfo = questionInfo;
	}

	public void setQuestionType(QuestionType questionType) {
		this.questionType = questionType;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Starts empty, so getStandardItems returns null only after setStandardItems(null). The getter
	 * returns the live list, so adding to it changes this question.
	 */
	private List<QuestionItem> standardItems=new ArrayList<QuestionItem>();

	public List<QuestionItem> getStandardItems() {
		return standardItems;
	}

	public void setStandardItems(List<QuestionItem> standardItems) {
		this.standardItems = standardItems;
	}
	
}
