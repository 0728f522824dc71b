package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/** A hotspot of a Roewe model: the same as the MG one. */
public class ResVehicleHotspot extends com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleHotspot {
}
