/*
 * Describes one background of a vehicle's main show. It holds ids for the vehicle, the background
 * and its image, plus a name and an outside flag. It also nests a list of ResVehicleMainshow
 * entries. ResVehicle keeps a list of these, giving the chain vehicle, then background, then
 * per-colour images.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import java.util.ArrayList;

/**
 * 展示画面2
 * 
 */
public class ResVehicleMainshowBackground {
	private Long vehicleId;
	private Long backId;
	private Long backimageId;
	
	/**
	 * Defaults to true, matching ResVehicleColor, so an unflagged background counts as exterior.
	 */
	private Boolean isOutside = true;
	private String name;
	
	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}
	/**
	 * Null until set; the getter hands back this same list, so edits through it change this
	 * background.
	 */
	private ArrayList<ResVehicleMainshow> mainshows;
	
	public Long getBackimageId() {
		return backimageId;
	}
	public void setBackimageId(Long backimageId) {
		this.backimageId = backimageId;
	}
	public Boolean getIsOutside() {
		return isOutside;
	}
	public void setIsOutside(Boolean isOutside) {
		this.isOutside = isOutside;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getBackId() {
		return backId;
	}
	public void setBackId(Long backId) {
		this.backId = backId;
	}
	public ArrayList<ResVehicleMainshow> getMainshows() {
		return mainshows;
	}
	public void setMainshows(ArrayList<ResVehicleMainshow> mainshows) {
		this.mainshows = mainshows;
	}
	

}
