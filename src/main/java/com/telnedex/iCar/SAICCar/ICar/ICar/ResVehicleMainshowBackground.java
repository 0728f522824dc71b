/*
 * Describes one main show background of a vehicle: its vehicle id, background id, background image
 * id, name and inside/outside flag, plus the ResVehicleMainshow entries nested under it.
 * ResVehicle keeps a list of these as mainshows.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

import java.util.ArrayList;

/**
 * 车展示背景
 *
 */
public class ResVehicleMainshowBackground {
    private Long vehicleId;
    private Long backId;
    private Long backimageId;
    private String name;
    /**
     * Defaults to true, so a background whose flag was never set reads as outside.
     */
    private Boolean isOutside = true;
    /**
     * Null until set, and the setter keeps the caller's list rather than a copy.
     */
    private ArrayList<ResVehicleMainshow> mainshows;

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getBackimageId() {
        return backimageId;
    }

    public void setBackimageId(Long backimageId) {
        this.backimageId = backimageId;
    }

    public Boolean getIsOutside() {
        return isOutside;
    }

    public void setIsOutside(Boolean isOutside) {
        this.isOutside = isOutside;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getBackId() {
        return backId;
    }

    public void setBackId(Long backId) {
        this.backId = backId;
    }

    public ArrayList<ResVehicleMainshow> getMainshows() {
        return mainshows;
    }

    public void setMainshows(ArrayList<ResVehicleMainshow> mainshows) {
        this.mainshows = mainshows;
    }
}
