/*
 * Selects what a Comments record is about: Course or Teacher.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum CommentsType {
	Course,
	Teacher
}
