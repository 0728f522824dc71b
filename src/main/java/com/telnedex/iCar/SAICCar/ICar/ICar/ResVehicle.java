/*
 * Holds what is known about one vehicle: its identity and names, its issue state and the ids of
 * its logo image, config and main video. It also carries nested lists of shows, main show
 * backgrounds, inside and outside colors, wheels, competes, inside and outside hotspots and
 * ibooks, plus one calculator and a default video URL. It is a plain bean, with a getter and
 * setter per field and no logic. VideoActivity reads default_video_url from the instance that
 * BaseConfig.ResVehicleMap holds for the current car type.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

import java.util.ArrayList;

/**
 * 车的数据结构
 */
public class ResVehicle {
    private Long vehicleId;
    private String type;
    private String modelName;
    private String name;
    /**
     * Boxed but initialised to false, so getIssused returns false rather than null until set;
     * setIssused(null) can still make it null.
     */
    private Boolean issused = false;
    private Long issuseDate;
    /**
     * The logo image, config and main video are referenced only by these Long ids; the objects
     * themselves are not held here.
     */
    private Long logoImageId;
    private Long configId;
    private Long mainVideoId;
    /**
     * Like issused, this starts at false, so an unset instance reads as not default instead of
     * null.
     */
    private Boolean isDefault = false;
    /**
     * The list fields stay null until set. Each setter stores the caller's list itself, so later
     * changes through either reference show up in both.
     */
    private ArrayList<ResVehicleShow> shows;
    private ArrayList<ResVehicleMainshowBackground> mainshows;
    private ArrayList<ResVehicleColor> outsideColors;
    private ArrayList<ResVehicleColor> insideColors;
    private ArrayList<ResVehicleWheel> wheels;
    private ArrayList<ResVehicleCompete> competes;
    /**
     * A single calculator object, not a list, and null until set.
     */
    private ResCaculator calculator;
    private ArrayList<ResVehicleHotspot> insidehotspots;
    private ArrayList<ResVehicleHotspot> outsidehotspots;
    private ArrayList<ResiBooks> ibooks;
    /**
     * When this is null, VideoActivity shows its no-video toast and finishes. A non-null value is
     * both the address it streams from and the source of the cached file name.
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
