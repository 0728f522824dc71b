/*
 * Two constants; ordinal() gives Female 0 and Male 1.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum Genger{
	Female,
	Male
}
