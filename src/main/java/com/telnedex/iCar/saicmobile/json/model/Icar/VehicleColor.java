/*
 * Describes one colour of a vehicle with a name, a colour string, a flat image and a 360 image
 * with its version, plus inside or outside and default flags, extending Parameter. Accessors are
 * plain, with isOutside defaulting to true and isDefault to false.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class VehicleColor extends Parameter {
	private String name;
	/**
	 * Starts true, so a new colour counts as an outside colour unless setIsOutside changes it.
	 */
	private Boolean isOutside = true;
	private String color;
	private BinObject imge_360;
	/**
	 * Back-reference to the owning Vehicle, whose colors list points the other way; neither setter
	 * updates the other side, so callers keep both in step.
	 */
	private Vehicle vehicle;
	private BinObject image;
	private Boolean isDefault=false;
	/**
	 * Version string for the 360 image, set independently of imge_360.
	 */
	private String image_360_version;

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public BinObject getImage() {
		return image;
	}

	public void setImage(BinObject image) {
		this.image = image;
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

	public BinObject getImge_360() {
		return imge_360;
	}

	public void setImge_360(BinObject imge_360) {
		this.imge_360 = imge_360;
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
