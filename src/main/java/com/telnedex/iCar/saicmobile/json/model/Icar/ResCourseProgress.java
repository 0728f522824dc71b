/*
 * Extends Parameter with watch count, stay time and progress, all held as Strings, so any
 * arithmetic on them needs parsing first.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ResCourseProgress extends Parameter{
	private String watchCount;
	private String stayTime;
	private String progress;
	
	public String getWatchCount() {
		return watchCount;
	}
	public void setWatchCount(String watchCount) {
		this.watchCount = watchCount;
	}
	public String getStayTime() {
		return stayTime;
	}
	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	
	
	
	
}
