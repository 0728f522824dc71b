/*
 * One show item for a vehicle: a vehicle id, an image id, a content string and a video flag, read
 * and written through plain accessors.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * 车展示
 *
 */
public class ResVehicleShow {
    private Long vehicleId;
    private Long imageId;
    /**
     * Defaults to false, so an item counts as not a video unless the flag is set; it reads null
     * only if set to null.
     */
    private Boolean isVideo = false;
    private String content;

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

    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
