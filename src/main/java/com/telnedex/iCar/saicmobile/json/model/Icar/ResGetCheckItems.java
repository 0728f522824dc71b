package com.telnedex.iCar.saicmobile.json.model.Icar;

/** One check item a teacher scores in an offline exam. */
public class ResGetCheckItems {
	private String itemCode;
	private String itemName;

	public String getItemCode() {
		return itemCode;
	}

	public String getItemName() {
		return itemName;
	}
}
