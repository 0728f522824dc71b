/*
 * Fills BaseConfig's static fields with the given package's version name, the device model, the
 * Android release, and the Settings.Secure ANDROID_ID as udid. All of this happens in the
 * constructor, so it must run before a BasePacket is built for udid to be sent.
 */
package com.telnedex.iCar.RongWeiCar.Json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.telnedex.iCar.RongWeiCar.BaseConfig;

public class SetDeviceInfo {
	static Context context ;
	String packagename="";
	public SetDeviceInfo(Context context,String packagename){
		// Kept in a static field because the static setudid reads it, so it must be assigned
		// before setudid runs.
		SetDeviceInfo.context = context.getApplicationContext();
		this.packagename = packagename;
		setAppVersionName();
		setOsType();
		setOsVersion();
		setudid();
	}
	
	private static String setOsType() {
		BaseConfig.osmodel = Build.MODEL;
		return Build.MODEL; // 手机型号
	}

	private static String setOsVersion() {
		BaseConfig.osversion = Build.VERSION.RELEASE;
		return Build.VERSION.RELEASE; // 系统版本
	}
	
	private void setAppVersionName() {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packagename,0);
			BaseConfig.appversion = info.versionName;
			Log.i("BaseConfig.appversion", BaseConfig.appversion+":"+packagename);
		} catch (Exception e) {
			// On a failed package lookup, appversion keeps its previous value.
			e.printStackTrace();
		}
	}
	
	private static void setudid() { 
		final String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		BaseConfig.udid = udid;
	}
}
