/*
 * Declares no constants, so values() returns an empty array.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum LearningStatus {
	;
}
