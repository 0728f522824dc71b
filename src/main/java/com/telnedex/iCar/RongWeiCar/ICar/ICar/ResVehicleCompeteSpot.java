package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/**
 * A comparison picture of a Roewe model: the MG one, and for a picture of the second category the
 * id of its detail picture.
 */
public class ResVehicleCompeteSpot extends com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleCompeteSpot {
    private Long second_imageId;

    public Long getSecond_imageId() {
        return second_imageId;
    }
}
