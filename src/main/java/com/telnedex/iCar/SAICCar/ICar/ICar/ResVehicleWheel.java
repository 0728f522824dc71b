package com.telnedex.iCar.SAICCar.ICar.ICar;

/** A wheel of a model, as the vehicle data lists it; no screen reads its fields. */
public class ResVehicleWheel {
}
