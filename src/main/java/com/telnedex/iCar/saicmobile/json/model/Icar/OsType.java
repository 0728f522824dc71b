/*
 * Three device OS types; AppImage defaults to ipad.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum OsType {
	andoid,
	ios,
	ipad
}
