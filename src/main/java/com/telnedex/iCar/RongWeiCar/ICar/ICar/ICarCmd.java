/*
 * Enumerates eight command constants; ordinals follow declaration order.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

public enum ICarCmd {
	GetIssueFile
	,GetVehicle
	,GetVehicleShow
	,GetVehicleHotspot
	,GetConfig
	,GetCaculator
	,PostCustomer
	,PostTry
}
