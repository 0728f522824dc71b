package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 讲师等级 respectively 初级讲师 中级讲师 高级讲师 资深讲师
 * 
 */
public enum TeacherLevel {
	/**
	 * The constants follow the header order, so ordinal() runs from 0 (初级讲师) to 3 (资深讲师) and
	 * compareTo follows that order.
	 */
	初级讲师, 中级讲师, 高级讲师, 资深讲师;
}
