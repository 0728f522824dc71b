/*
 * One entry in a vehicle's show sequence, with an image id, a content string, an isVideo flag and
 * the owning vehicleId. ResVehicle keeps these in its shows list.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/**
 * 车展示画面
 * 
 */
public class ResVehicleShow {
	private Long vehicleId;

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * 展示画面
	 */
	private Long imageId;
	/**
	 * Defaults to false, so an entry whose flag is never set reports itself as not a video.
	 */
	private Boolean isVideo = false;
	private String content;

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
