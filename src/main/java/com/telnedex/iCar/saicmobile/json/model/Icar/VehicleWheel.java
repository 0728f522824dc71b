package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A wheel option of a vehicle record; no code reads its fields. */
public class VehicleWheel {
}
