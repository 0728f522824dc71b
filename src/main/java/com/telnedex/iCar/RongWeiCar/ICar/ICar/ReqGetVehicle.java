/*
 * Extends Parameter with two strings, adaptation and vehicleId, each stored and returned
 * unchanged; the vehicle id travels here as text, not as a Long.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

public class ReqGetVehicle extends Parameter {

    String adaptation;


    String vehicleId;
    public String getAdaptation() {
        return adaptation;
    }

    public void setAdaptation(String adaptation) {
        this.adaptation = adaptation;
    }



    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

}
