/*
 * Two constants with ordinals 0 and 1; their identifiers are non-ASCII, so the source encoding
 * must be preserved.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum TeacherRecommend {
	是, 否;
}
