/*
 * Ties one vehicle, one background and one color to an image through four Long ids, with only
 * accessors. ResVehicleMainshowBackground holds lists of these entries.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * 车展示
 *
 */
public class ResVehicleMainshow {
    private Long vehicleId;
    private Long backId;
    private Long colorId;
    private Long imageId;

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getBackId() {
        return backId;
    }

    public void setBackId(Long backId) {
        this.backId = backId;
    }

    public Long getColorId() {
        return colorId;
    }

    public void setColorId(Long colorId) {
        this.colorId = colorId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }
}
