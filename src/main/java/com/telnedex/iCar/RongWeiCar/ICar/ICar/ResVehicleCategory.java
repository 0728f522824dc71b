package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/** A comparison category of a Roewe model: the same as the MG one. */
public class ResVehicleCategory extends com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleCategory {
}
