package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 问卷类型 1.实名 2.匿名
 * 
 */
public enum SurveyType {
	/**
	 * ordinal() gives 0 for realName and 1 for anonymous, not 1 and 2.
	 */
	realName, anonymous;
}
