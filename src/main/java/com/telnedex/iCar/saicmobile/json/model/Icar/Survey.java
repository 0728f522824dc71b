/*
 * Describes one survey with a title, a purpose, a SurveyType, two dates, a public flag and a main
 * image, extending Base. All accessors are plain, and only isPublic has a default.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.ManyToOne;

public class Survey extends Base {
	private String title;// 问卷标题
	private String purpose;// 问卷目的
	private SurveyType surveyType;// 问卷类型
	private Date rulesTime;// 时间规则
	private Date endTime;// 结束时间
	/**
	 * Starts false, so a new survey reads as not public until setPublic is called.
	 */
	private Boolean isPublic = false;// 是否公开，默认不公开！？

	/**
	 * Marks mainImage with the afinal SQLite ManyToOne annotation, so that library maps it as a
	 * many-to-one relation to BinObject rather than an inline column.
	 */
	@ManyToOne
	private BinObject mainImage;// BinObjectt 主图

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public SurveyType getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(SurveyType surveyType) {
		this.surveyType = surveyType;
	}

	public Date getRulesTime() {
		return rulesTime;
	}

	public void setRulesTime(Date rulesTime) {
		this.rulesTime = rulesTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the boxed value directly, so after setPublic(null) it yields null and unboxing that
	 * throws NullPointerException.
	 */
	public Boolean isPublic() {
		return isPublic;
	}

	public void setPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public BinObject getMainImage() {
		return mainImage;
	}

	public void setMainImage(BinObject mainImage) {
		this.mainImage = mainImage;
	}

}
