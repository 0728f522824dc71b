/*
 * Extends Parameter with a totalSign string and a list of SignIn entries, each holding a train
 * name, a sign time and an image URL.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.ArrayList;
import java.util.List;

public class ResGetSignIn extends Parameter {
	
	/**
	 * Set on its own; nothing here keeps it equal to signList.size().
	 */
	private String totalSign;
	private List<SignIn> signList = new ArrayList<SignIn>();
	
	public String getTotalSign() {
		return totalSign;
	}
	public void setTotalSign(String totalSign) {
		this.totalSign = totalSign;
	}
	public List<SignIn> getSignList() {
		return signList;
	}
	public void setSignList(List<SignIn> signList) {
		this.signList = signList;
	}



/**
 * A non-static inner class, so each SignIn needs an enclosing ResGetSignIn instance and is created
 * as outer.new SignIn().
 */
public class SignIn {
	
	private String trainName;
	private String signTime;
	private String imageUrl;
	
	public String getTrainName() {
		return trainName;
	}
	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}
	public String getSignTime() {
		return signTime;
	}
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
}
