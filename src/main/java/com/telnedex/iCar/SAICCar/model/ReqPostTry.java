package com.telnedex.iCar.SAICCar.model;

import com.telnedex.iCar.SAICCar.ICar.Parameter;

/** A test-drive sign-up: the model, the licence photo's id, phone and name. */
public class ReqPostTry extends Parameter {
	private String vehicle_model;
	private String certId;
	private String cellphone;
	private String name;

	public void setVehicle_model(String vehicle_model) {
		this.vehicle_model = vehicle_model;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setName(String name) {
		this.name = name;
	}
}
