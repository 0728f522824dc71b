package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An exam: a row of the exam lists and, with its questions, what examination.html is given.
 * Times are "yyyy-MM-dd HH:mm:ss"; duration is in minutes; score is the full mark; getScore is the
 * account's score as text ("-1" while opened but not submitted, null before).
 */
public class Exam_Question_Items implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long examId;
	private String examTitle;
	private String start_time;
	private String end_time;
	private Boolean isMakeAnswer;
	private String getScore;
	private String duration;
	private Integer score;
	private String imageUrl;
	private List<Question_Items> question_item = new ArrayList<Question_Items>();

	public Long getExamId() {
		return examId;
	}

	public String getExamTitle() {
		return examTitle;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public Boolean getIsMakeAnswer() {
		return isMakeAnswer;
	}

	public String getGetScore() {
		return getScore;
	}

	public String getDuration() {
		return duration;
	}

	public Integer getScore() {
		return score;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
