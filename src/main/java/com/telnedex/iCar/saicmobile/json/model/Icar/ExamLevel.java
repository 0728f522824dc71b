/*
 * Five grades A to E; ordinal() maps A to 0 and E to 4.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum ExamLevel{
	A,
	B,
	C,
	D,
	E
}
