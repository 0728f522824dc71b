/*
 * Four course kinds; ordinal() follows declaration order, online 0 to media 3.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum CourseType {
	online, lineCourse, normal, media
}
