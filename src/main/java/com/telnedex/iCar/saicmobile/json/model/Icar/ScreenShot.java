/*
 * Pairs a screenshot held as a BinObject with the App it belongs to, extending Parameter; both
 * fields are null until set.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ScreenShot extends Parameter{
	private BinObject screenshot;
	private App app;
	
	public BinObject getScreenshot() {
		return screenshot;
	}
	public void setScreenshot(BinObject screenshot) {
		this.screenshot = screenshot;
	}
	public App getApp() {
		return app;
	}
	public void setApp(App app) {
		this.app = app;
	}
	

}
