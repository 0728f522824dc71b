/*
 * Two constants with ordinals 0 and 1; their identifiers are non-ASCII, so the source encoding
 * must be preserved.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 内训外请
 */
public enum TeacherType {
	内训, 外请;
}
