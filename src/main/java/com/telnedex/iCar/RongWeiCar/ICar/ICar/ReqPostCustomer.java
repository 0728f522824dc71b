package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

import java.util.ArrayList;

/**
 * A showroom customer: visit date, flag, the models they looked at (by name, or by id in the MG
 * module), phone, gender, name, account.
 */
public class ReqPostCustomer extends Parameter {
	private String date_of_in;
	private String flag;
	private ArrayList<?> vehicle_models;
	private String cellphone;
	private String gender;
	private String name;
	private String account;
	private ArrayList<?> cars;

	public void setDate_of_in(String date_of_in) {
		this.date_of_in = date_of_in;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setVehicle_models(ArrayList<?> vehicle_models) {
		this.vehicle_models = vehicle_models;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCars(ArrayList<?> cars) {
		this.cars = cars;
	}
}
