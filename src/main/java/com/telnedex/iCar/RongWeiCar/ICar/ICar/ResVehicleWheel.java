package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/** A wheel of a Roewe model: the same as the MG one. */
public class ResVehicleWheel extends com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleWheel {
}
