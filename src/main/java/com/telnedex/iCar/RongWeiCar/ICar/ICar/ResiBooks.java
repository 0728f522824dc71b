/*
 * Records one manual entry for a vehicle. It holds the owning vehicleId, its own id, a name and a
 * thumbnail image id, plus an issued flag and an issue date. ResVehicle stores these in its ibooks
 * list.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

public class ResiBooks {
	private Long vehicleId;

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	private Long ibooksId;

	private String name;

	private Long ibooksImageId;

	/**
	 * Defaults to false, so an entry with no issue flag reads as unissued rather than null.
	 */
	private Boolean issused = false;

	/**
	 * Nullable with no default; an unissued entry may carry no date at all.
	 */
	private Long issuseDate;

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
