package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * respectively 服务营销讲师 信息化讲师 专业技术讲师 基础素质讲师 综合管理讲师
 * 
 */
public enum TeacherSpecialty {
	/**
	 * ordinal() runs 0 to 4 in header order; inserting a constant shifts the ordinals after it.
	 */
	服务营销讲师, 信息化讲师, 专业技术讲师, 基础素质讲师, 综合管理讲师;
}
