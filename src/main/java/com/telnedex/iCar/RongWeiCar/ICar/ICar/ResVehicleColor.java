/*
 * Describes one colour option of a vehicle, linked by vehicleId and colorId. It carries an image
 * id, a display name, a colour string and a 360 image version kept as text. isOutside defaults to
 * true, so a colour with no flag set counts as exterior. ResVehicle sorts these into separate
 * outsideColors and insideColors lists.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/**
 * 车辆颜色
 * 
 */
public class ResVehicleColor {
private Long colorId;
	public Long getColorId() {
	return colorId;
}

public void setColorId(Long colorId) {
	this.colorId = colorId;
}

	private Long vehicleId;

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	private Long imageId;

	private String name;
	/**
	 * 是否外观颜色
	 */
	private Boolean isOutside = true;

	private String color;
	/**
	 * Held as a string, so version comparisons are textual unless callers parse it.
	 */
	private String image_360_version;
	/**
	 * Unlike isOutside this has no default and may be null, so unboxing getIsDefault without a
	 * check can throw.
	 */
	private Boolean isDefault;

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
