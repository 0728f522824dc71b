package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A wheel option of a vehicle record; the app names it only as a type and reads nothing of it. */
public class VehicleWheel {
}
