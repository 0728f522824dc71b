/*
 * Adds six fields to Parameter: sqcode, sqname, email, sales, admin and cellphone, each read and
 * written by a plain getter and setter.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReSeller extends Parameter {

	private String sqcode;
	private String sqname;

	private String email;
	/**
	 * An Integer rather than an int, so it stays null until set; callers that unbox it must check
	 * for null first.
	 */
	private Integer sales;
	private String admin;
	private String cellphone;

	public String getSqcode() {
		return sqcode;
	}

	public void setSqcode(String sqcode) {
		this.sqcode = sqcode;
	}

	public String getSqname() {
		return sqname;
	}

	public void setSqname(String sqname) {
		this.sqname = sqname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getSales() {
		return sales;
	}

	public void setSales(Integer sales) {
		this.sales = sales;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}



}
