package com.telnedex.iCar.SAICCar.ICar.ICar;

/** A comparison picture: its category and its image. */
public class ResVehicleCompeteSpot {
    private Long categoryId;
    private Long imageId;

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getImageId() {
        return imageId;
    }
}
