package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * Holds only a data wrapper; data stays null until set.
 */
public class NWLoginRes {
	private NWLoginResData data;

	/**
	 * Get the data.
	 *
	 * @return  the data
	 */
	public NWLoginResData getData() {
		return data;
	}

	/**
	 * Set the data. 
	 *
	 * @param data   the data to set
	 */
	public void setData(NWLoginResData data) {
		this.data = data;
	}
	
}
