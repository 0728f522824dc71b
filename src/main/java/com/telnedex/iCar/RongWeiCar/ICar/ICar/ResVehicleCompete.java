package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/**
 * A competitor comparison of a Roewe model, as the vehicle data lists it. Its categories and
 * spots are Roewe types, so it does not extend the MG one.
 */
public class ResVehicleCompete {
}
