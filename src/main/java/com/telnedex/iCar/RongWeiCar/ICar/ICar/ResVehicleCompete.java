package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import java.util.ArrayList;
import java.util.List;

/**
 * A competitor comparison of a Roewe model: its categories and the spots that picture them. Its
 * categories and spots are Roewe types, so it does not extend the MG one.
 */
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
