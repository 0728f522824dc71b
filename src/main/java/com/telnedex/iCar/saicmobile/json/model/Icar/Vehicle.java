/*
 * Describes a vehicle model with names, a release date and flag, a brand type, logo, wheel and
 * colour lists and a default video URL, extending Parameter. Accessors are plain; type starts as
 * MG, isDefault and issused start false, valid starts true, and the rest start null.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.Date;
import java.util.List;

public class Vehicle extends Parameter{
	private String name;
	private Date issuseDate;
	/**
	 * Defaults to MG, so a vehicle built without setType reads as MG rather than null.
	 */
	private VehicleType type=VehicleType.MG;
	private Boolean isDefault=false;
	
	private String modelName;//车型名称
	/**
	 * Starts false, so a new vehicle reads as unreleased; issuseDate is set on its own and is not
	 * tied to this flag.
	 */
	private Boolean issused=false;//是否发布
	
	private BinObject logoImage;
	/**
	 * wheels and colors are null until set, and their setters keep the given lists as they are.
	 */
	private List<VehicleWheel> wheels;
	private List<VehicleColor> colors;
	/**
	 * Starts true, so a new vehicle counts as valid until setValid(false) is called.
	 */
	private Boolean valid=true;//是否有效
	private String default_video_url;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Boolean getIssused() {
		return issused;
	}

	public void setIssused(Boolean issused) {
		this.issused = issused;
	}

	public Date getIssuseDate() {
		return issuseDate;
	}

	public void setIssuseDate(Date issuseDate) {
		this.issuseDate = issuseDate;
	}

	public BinObject getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(BinObject logoImage) {
		this.logoImage = logoImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public VehicleType getType() {
		return type;
	}

	public void setType(VehicleType type) {
		this.type = type;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public List<VehicleWheel> getWheels() {
		return wheels;
	}

	public void setWheels(List<VehicleWheel> wheels) {
		this.wheels = wheels;
	}

	public List<VehicleColor> getColors() {
		return colors;
	}

	public void setColors(List<VehicleColor> colors) {
		this.colors = colors;
	}

	public Boolean getValid() {
		return valid;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	public String getDefault_video_url() {
		return default_video_url;
	}

	public void setDefault_video_url(String default_video_url) {
		this.default_video_url = default_video_url;
	}
}
