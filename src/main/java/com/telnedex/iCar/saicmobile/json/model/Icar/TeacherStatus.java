package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 讲师状态 respectively 正常 禁用
 * 
 */
public enum TeacherStatus {
	/**
	 * 正常 has ordinal 0 and 禁用 has 1; name() returns the Chinese text itself.
	 */
	正常, 禁用;
}
