/*
 * Links one Survey to one Question through two private fields that have no accessors here.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 调查问卷问题关系表
 */
public class SurveyQueution extends Parameter {
	private Survey survey;
	private Question question;

}
