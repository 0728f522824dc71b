/*
 * Compatibility targets; all is a separate constant, not the union of the others.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum OsCapbility {
	all,
	android,
	ios
}
