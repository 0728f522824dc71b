/*
 * Describes one vehicle color: ids for the color, its vehicle and its image, a display name, a
 * color string, an inside/outside flag, a 360 image version string and a default flag, all with
 * plain accessors.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * 车辆颜色
 *
 */
public class ResVehicleColor {
    private Long colorId;
    private Long vehicleId;
    private Long imageId;
    private String name;
    private String color;
    /**
     * Defaults to true, so a color whose flag was never set reads as outside.
     */
    private Boolean isOutside = true;
    /**
     * Kept as a String, not a number, so any comparison against it is textual.
     */
    private String image_360_version;
    /**
     * Unlike isOutside, this has no initial value, so getIsDefault returns null until set, and
     * unboxing it before then throws NullPointerException.
     */
    private Boolean isDefault;

    public Long getColorId() {
        return colorId;
    }

    public void setColorId(Long colorId) {
        this.colorId = colorId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsOutside() {
        return isOutside;
    }

    public void setIsOutside(Boolean isOutside) {
        this.isOutside = isOutside;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage_360_version() {
        return image_360_version;
    }

    public void setImage_360_version(String image_360_version) {
        this.image_360_version = image_360_version;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
