package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

public class NWLoginResData {
	/**
	 * The elements are typed Object, so a reader must check each item's runtime type before
	 * casting.
	 */
	private List<Object> inkey;

	/**
	 * Get the inkey.
	 *
	 * @return  the inkey
	 */
	public List<Object> getInkey() {
		return inkey;
	}

	/**
	 * Set the inkey. 
	 *
	 * @param inkey   the inkey to set
	 */
	public void setInkey(List<Object> inkey) {
		this.inkey = inkey;
	}
}
