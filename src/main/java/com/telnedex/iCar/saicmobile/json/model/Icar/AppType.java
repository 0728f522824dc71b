/*
 * App kinds; App uses NativeApp by default and has URL fields for the others.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum AppType {
	NativeApp, webApp, publicApp,IBooks
}
