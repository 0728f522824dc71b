package com.telnedex.iCar.SAICCar.ICar.ICar;

import java.util.ArrayList;
import java.util.List;

/** A competitor comparison: its categories and the spots that picture them. */
public class ResVehicleCompete {
    private ArrayList<ResVehicleCategory> categorys;
    private List<ResVehicleCompeteSpot> spots;

    public ArrayList<ResVehicleCategory> getCategorys() {
        return categorys;
    }

    public List<ResVehicleCompeteSpot> getSpots() {
        return spots;
    }
}
