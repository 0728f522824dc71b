/*
 * Carries one app's catalogue record as plain fields with getters and setters and no logic, so
 * each setter stores its argument unchanged and each getter returns that same reference. Fields
 * tagged with the xUtils @Transient annotation are left out of that library's database table
 * mapping, so their values do not survive a save and reload through it. The defaults describe an
 * app that is not on the store, not deleted, native, iOS-compatible and needing neither location
 * nor device registration.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import com.lidroid.xutils.db.annotation.Transient;

import java.util.Date;
import java.util.List;

/**
 * Every setter below is a plain field assignment with no validation, so null or any value is
 * accepted.
 */
public class App extends Parameter {
	private String app_id;
	/**
	 * Kept out of xUtils table mapping; AppImage also holds an App, so setting both links makes a
	 * reference cycle.
	 */
	@Transient
	private AppImage latest_image;
	private boolean on_store = false;
	private boolean is_delete = false;
	private String app_name;
	private Catelog catelog;
	/**
	 * This and the next two counters start at 0 and are kept out of xUtils table mapping, so they
	 * hold only what is set in memory.
	 */
	@Transient
	private long sta_download = 0;
	@Transient
	private long sta_invoke = 0;
	@Transient
	private long sta_usage = 0;
	private AppType apptype = AppType.NativeApp; //App类型
	private boolean need_location = false; //是否需要地理位置
	private boolean need_register_device = false; //是否需要注册设备
	/**
	 * Defaults to ios rather than all, so an App created without calling setOs_capbility is marked
	 * iOS-only.
	 */
	private OsCapbility os_capbility = OsCapbility.ios; //操作系统的兼容性
	private BinObject icon;
	/**
	 * Has no initializer, so it starts at the long default 0; it is also kept out of xUtils table
	 * mapping.
	 */
	@Transient
	private long rank;
	private String web_url; //远端打开的URL
	/**
	 * Null until set, because the list is neither created nor copied in this class.
	 */
	private List<ScreenShot> screenshots; //屏幕截图附件
	private String ios_open_url; //IOS开放ID
	
	/**
	 * Starts at 0 with no initializer and is kept out of xUtils table mapping.
	 */
	@Transient
	private long appType_Count;
	
	private String appdescribe;//App描述
	private String publicapp_url;
	private String ibooks_url;
	private Date on_store_date;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public AppImage getLatest_image() {
		return latest_image;
	}

	public void setLatest_image(AppImage latest_image) {
		this.latest_image = latest_image;
	}

	public boolean isOn_store() {
		return on_store;
	}

	public void setOn_store(boolean on_store) {
		this.on_store = on_store;
	}

	public boolean isIs_delete() {
		return is_delete;
	}

	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public Catelog getCatelog() {
		return catelog;
	}

	public void setCatelog(Catelog catelog) {
		this.catelog = catelog;
	}

	public long getSta_download() {
		return sta_download;
	}

	public void setSta_download(long sta_download) {
		this.sta_download = sta_download;
	}

	public long getSta_invoke() {
		return sta_invoke;
	}

	public void setSta_invoke(long sta_invoke) {
		this.sta_invoke = sta_invoke;
	}

	public long getSta_usage() {
		return sta_usage;
	}

	public void setSta_usage(long sta_usage) {
		this.sta_usage = sta_usage;
	}

	public AppType getApptype() {
		return apptype;
	}

	public void setApptype(AppType apptype) {
		this.apptype = apptype;
	}

	public boolean isNeed_location() {
		return need_location;
	}

	public void setNeed_location(boolean need_location) {
		this.need_location = need_location;
	}

	public boolean isNeed_register_device() {
		return need_register_device;
	}

	public void setNeed_register_device(boolean need_register_device) {
		this.need_register_device = need_register_device;
	}

	public OsCapbility getOs_capbility() {
		return os_capbility;
	}

	public void setOs_capbility(OsCapbility os_capbility) {
		this.os_capbility = os_capbility;
	}

	public BinObject getIcon() {
		return icon;
	}

	public void setIcon(BinObject icon) {
		this.icon = icon;
	}

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public List<ScreenShot> getScreenshots() {
		return screenshots;
	}

	/**
	 * Stores the caller's list itself, so later changes made by the caller show through
	 * getScreenshots.
	 */
	public void setScreenshots(List<ScreenShot> screenshots) {
		this.screenshots = screenshots;
	}

	public String getIos_open_url() {
		return ios_open_url;
	}

	public void setIos_open_url(String ios_open_url) {
		this.ios_open_url = ios_open_url;
	}

	public long getAppType_Count() {
		return appType_Count;
	}

	public void setAppType_Count(long appType_Count) {
		this.appType_Count = appType_Count;
	}

	public String getAppdescribe() {
		return appdescribe;
	}

	public void setAppdescribe(String appdescribe) {
		this.appdescribe = appdescribe;
	}

	public String getPublicapp_url() {
		return publicapp_url;
	}

	public void setPublicapp_url(String publicapp_url) {
		this.publicapp_url = publicapp_url;
	}

	public String getIbooks_url() {
		return ibooks_url;
	}

	public void setIbooks_url(String ibooks_url) {
		this.ibooks_url = ibooks_url;
	}

	public Date getOn_store_date() {
		return on_store_date;
	}

	public void setOn_store_date(Date on_store_date) {
		this.on_store_date = on_store_date;
	}
}
