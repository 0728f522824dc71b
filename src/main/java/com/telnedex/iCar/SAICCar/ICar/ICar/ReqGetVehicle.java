/*
 * Request parameters for fetching a vehicle: the Parameter base plus an adaptation string and a
 * vehicle id, each with a plain getter and setter.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

import com.telnedex.iCar.SAICCar.ICar.Parameter;

/**
 * 获取车辆信息
 *
 */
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
