/*
 * Two constants; their ordinal() values follow declaration order, 0 then 1.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum CodeStatus{
	是,
	否
}
