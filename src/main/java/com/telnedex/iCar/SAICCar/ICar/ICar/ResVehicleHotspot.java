package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * A hotspot of a model: its image, where it sits (inx/iny on the 768x576 outside frame, or the
 * panorama angles inside) and the outside frame's degree that shows it.
 */
public class ResVehicleHotspot {
    private Long imageId;
    private float inx;
    private float iny;
    private int degree;

    public Long getImageId() {
        return imageId;
    }

    public float getInx() {
        return inx;
    }

    public float getIny() {
        return iny;
    }

    public int getDegree() {
        return degree;
    }
}
