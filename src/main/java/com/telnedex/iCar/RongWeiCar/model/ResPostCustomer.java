/*
 * Holds the filename and binObjectId from an upload response's data object, alongside the members
 * inherited from Parameter, with plain getters and setters.
 */
package com.telnedex.iCar.RongWeiCar.model;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

public class ResPostCustomer extends Parameter{
	/**
	 * "data":{ "filename":"filename.jpg", "binObjectId":"objectId" }
	 */

      
	String binObjectId;
	String filename;
	public String getBinObjectId() {
		return binObjectId;
	}
	public void setBinObjectId(String binObjectId) {
		this.binObjectId = binObjectId;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	
}
