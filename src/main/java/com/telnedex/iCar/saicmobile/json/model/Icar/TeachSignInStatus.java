/*
 * Two constants, training and lineCourse, with ordinals 0 and 1 in that order, so reordering
 * changes any stored ordinal.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 签到类型
 */
public enum TeachSignInStatus {
	training, lineCourse;
}
