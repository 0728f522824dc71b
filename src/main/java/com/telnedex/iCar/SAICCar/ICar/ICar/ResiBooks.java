/*
 * One ibooks entry for a vehicle: a vehicle id, an ibooks id, a name, an image id, an issue date
 * and an issued flag, all boxed and handled through plain accessors. ResVehicle keeps a list of
 * these.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * 数据结构
 *
 */
public class ResiBooks {
    private Long vehicleId;
    private Long ibooksId;
    private String name;
    /**
     * Defaults to false, so getIssused returns false rather than null for an entry whose flag was
     * never set; the other boxed fields start null.
     */
    private Boolean issused = false;
    private Long ibooksImageId;
    private Long issuseDate;

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getIbooksId() {
        return ibooksId;
    }

    public void setIbooksId(Long ibooksId) {
        this.ibooksId = ibooksId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getIbooksImageId() {
        return ibooksImageId;
    }

    public void setIbooksImageId(Long ibooksImageId) {
        this.ibooksImageId = ibooksImageId;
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
}
