/*
 * Describes one build image of an app: its file, target OS, version string and flags, with a link
 * back to the owning App. Defaults are ipad, version "1.0", no forced upgrade and not valid.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class AppImage extends Parameter {
	private String describe;  //对图片的描述？
	private BinObject image_file;
	/**
	 * Link back to the owning App; App's latest_image can point here, so setting both makes a
	 * cycle.
	 */
	private App app;
	private boolean force_upgrade = false;
	private OsType ostype = OsType.ipad;
	/**
	 * Kept as text, so String ordering is not version ordering: "1.10" sorts before "1.9" because
	 * '1' < '9'.
	 */
	private String version_no = "1.0";
	
	private boolean valid = false;
	
	public AppImage(){
		
	}

	/**
	 * @return the app
	 */
	public App getApp() {
		return app;
	}

	/**
	 * @param app
	 *            the app to set
	 */
	public void setApp(App app) {
		this.app = app;
	}
	
	public String getVersion_no() {
		return version_no;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	public OsType getOstype() {
		return ostype;
	}

	public void setOstype(OsType ostype) {
		this.ostype = ostype;
	}
	
	public boolean isForce_upgrade() {
		return force_upgrade;
	}

	public void setForce_upgrade(boolean force_upgrade) {
		this.force_upgrade = force_upgrade;
	}
	
	// The image url is not stored.
	public void setImage_url(String image_url) {
	}
	
	public BinObject getImage_file() {
		return image_file;
	}

	public void setImage_file(BinObject image_file) {
		this.image_file = image_file;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
