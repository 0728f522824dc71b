/*
 * Links one vehicle, background and colour to an image id, forming the innermost level under
 * ResVehicleMainshowBackground. All four ids are nullable Longs with no defaults.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/**
 * 展示画面1
 * 
 */
public class ResVehicleMainshow {
	private Long vehicleId;
	private Long backId;
	/**
	 * With backId, this picks which image to show for a given background and colour pairing.
	 */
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
