package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 车型 respectively MG ROEWE
 */
public enum VehicleType {
	/**
	 * MG is ordinal 0 and is the type a new Vehicle gets by default.
	 */
	MG, ROEWE;
}
