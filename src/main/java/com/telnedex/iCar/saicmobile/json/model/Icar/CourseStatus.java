/*
 * Two course states; ordinal() is 0 for inuse and 1 for forbid.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum CourseStatus {
	inuse, forbid
}
