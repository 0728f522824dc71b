/*
 * Holds the tryId, pdfId and pdfUrl from a response's data object, alongside the members inherited
 * from Parameter. In the sample shown, pdfId carries the customer binObjectId.
 */
package com.telnedex.iCar.RongWeiCar.model;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

public class ResPostTry extends Parameter{
	/**
	 * "data":{ "tryId":"123456", "pdfId":" the customer binObjectId", "pdfUrl":"url", }
	 */


		     
	      String pdfUrl;
	      String tryId;
	      String pdfId;
	public String getPdfUrl() {
		return pdfUrl;
	}
	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}
	public String getTryId() {
		return tryId;
	}
	public void setTryId(String tryId) {
		this.tryId = tryId;
	}
	public String getPdfId() {
		return pdfId;
	}
	public void setPdfId(String pdfId) {
		this.pdfId = pdfId;
	}
	
}
