package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 
 *<p>
 * 终端类型
 * </p>
 *
 */
public enum DeviceType {
	/**
	 * Two terminal kinds in lowercase; valueOf("iOS") throws IllegalArgumentException because the
	 * case differs.
	 */
	ios,
	android
}
