/*
 * Extends Parameter with a single url string, stored and returned unchanged.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

public class ReqPrint extends Parameter {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
