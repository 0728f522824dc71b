/*
 * Describes one vehicle in full. It carries identifiers, issue state and a default video URL. It
 * also holds lists of shows, main-show backgrounds, inside and outside colours, wheels, manuals,
 * competitors, inside and outside hotspots, plus a calculator. VideoActivity looks an instance up
 * in BaseConfig.ResVehicleMap by the current car type and reads only default_video_url. Every list
 * and the calculator stay null until set. The getters return the stored lists themselves, so a
 * caller that edits a returned list changes this vehicle.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import java.util.ArrayList;

public class ResVehicle {

	private Long vehicleId;
	private String modelName;
	private String name;
	private String type;
	/**
	 * Defaults to false, so a vehicle whose issue flag never arrives reads as not issued instead
	 * of null.
	 */
	private Boolean issused = false;
	private Long issuseDate;
	private Long logoImageId;
	private Long configId;
	private Long mainVideoId;
	/**
	 * Also defaults to false; unboxing the getter result is safe unless a caller explicitly sets
	 * null.
	 */
	private Boolean isDefault = false;

	/**
	 * 展示画面
	 */
	private ArrayList<ResVehicleShow> shows;
	/**
	 * Nested two levels: each background here holds its own list of ResVehicleMainshow entries
	 * keyed by background and colour.
	 */
	private ArrayList<ResVehicleMainshowBackground> mainshows;

	/**
	 * 外观颜色
	 */
	private ArrayList<ResVehicleColor> outsideColors;

	/**
	 * 内饰颜色
	 */
	private ArrayList<ResVehicleColor> insideColors;

	/**
	 * 轮毂
	 */
	private ArrayList<ResVehicleWheel> wheels;

	/**
	 * 说明书thumb
	 */
	private ArrayList<ResiBooks> ibooks;
	
	/**
	 * 竞品列表
	 */
	private ArrayList<ResVehicleCompete> competes;

	/**
	 * Single object rather than a list, so each vehicle carries at most one calculator.
	 */
	private ResCaculator calculator;

	/**
	 * Hotspots are split by interior and exterior into two lists instead of one list with a flag.
	 */
	private ArrayList<ResVehicleHotspot> insidehotspots;
	private ArrayList<ResVehicleHotspot> outsidehotspots;
	
	/**
	 * Null means the vehicle has no video: VideoActivity then shows a toast and finishes, while a
	 * non-null value also becomes the flattened cache file name.
	 */
	private String default_video_url;

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIssused() {
		return issused;
	}

	public void setIssused(Boolean issused) {
		this.issused = issused;
	}

	public Long getIssuseDate() {
		return issuseDate;
	}

	public void setIssuseDate(Long issuseDate) {
		this.issuseDate = issuseDate;
	}

	public Long getLogoImageId() {
		return logoImageId;
	}

	public void setLogoImageId(Long logoImageId) {
		this.logoImageId = logoImageId;
	}

	public Long getConfigId() {
		return configId;
	}

	public void setConfigId(Long configId) {
		this.configId = configId;
	}

	public Long getMainVideoId() {
		return mainVideoId;
	}

	public void setMainVideoId(Long mainVideoId) {
		this.mainVideoId = mainVideoId;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Returns the live list, not a copy, and may be null when no shows were set.
	 */
	public ArrayList<ResVehicleShow> getShows() {
		return shows;
	}

	public void setShows(ArrayList<ResVehicleShow> shows) {
		this.shows = shows;
	}

	public ArrayList<ResVehicleColor> getOutsideColors() {
		return outsideColors;
	}

	public void setOutsideColors(ArrayList<ResVehicleColor> outsideColors) {
		this.outsideColors = outsideColors;
	}

	public ArrayList<ResVehicleColor> getInsideColors() {
		return insideColors;
	}

	public void setInsideColors(ArrayList<ResVehicleColor> insideColors) {
		this.insideColors = insideColors;
	}

	public ArrayList<ResVehicleWheel> getWheels() {
		return wheels;
	}

	public void setWheels(ArrayList<ResVehicleWheel> wheels) {
		this.wheels = wheels;
	}

	/**
	 * May return null; callers iterating competitors need their own null check.
	 */
	public ArrayList<ResVehicleCompete> getCompetes() {
		return competes;
	}

	public void setCompetes(ArrayList<ResVehicleCompete> competes) {
		this.competes = competes;
	}

	public ResCaculator getCalculator() {
		return calculator;
	}

	public void setCalculator(ResCaculator calculator) {
		this.calculator = calculator;
	}

	public ArrayList<ResVehicleHotspot> getInsidehotspots() {
		return insidehotspots;
	}

	public void setInsidehotspots(ArrayList<ResVehicleHotspot> insidehotspots) {
		this.insidehotspots = insidehotspots;
	}

	public ArrayList<ResVehicleHotspot> getOutsidehotspots() {
		return outsidehotspots;
	}

	public void setOutsidehotspots(ArrayList<ResVehicleHotspot> outsidehotspots) {
		this.outsidehotspots = outsidehotspots;
	}

	public ArrayList<ResiBooks> getIbooks() {
		return ibooks;
	}

	public void setIbooks(ArrayList<ResiBooks> ibooks) {
		this.ibooks = ibooks;
	}

	/**
	 * VideoActivity calls this up to twice per onStart, once for the null check and once to pass
	 * the URL to saveVideo.
	 */
	public String getDefault_video_url() {
		return default_video_url;
	}

	public void setDefault_video_url(String default_video_url) {
		this.default_video_url = default_video_url;
	}

	public ArrayList<ResVehicleMainshowBackground> getMainshows() {
		return mainshows;
	}

	public void setMainshows(ArrayList<ResVehicleMainshowBackground> mainshows) {
		this.mainshows = mainshows;
	}

}
