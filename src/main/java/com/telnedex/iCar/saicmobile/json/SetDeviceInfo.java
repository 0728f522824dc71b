/*
 * Fills Constant with the app version, phone model, OS version and Android ID on construction.
 * BasePacket reads these values, so create this before building packets.
 */
package com.telnedex.iCar.saicmobile.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telnedex.iCar.saicmobile.Constant;

public class SetDeviceInfo {
  /**
   * Static so that the static setudid can read it. Holding the application context keeps it
   * independent of any Activity.
   */
  static Context context;
	String packagename = "";
	 public SetDeviceInfo(Context context,String packagename) {
		    SetDeviceInfo.context = context.getApplicationContext();
		    this.packagename = packagename;//包名
			this.setAppVersionName();//应用版本号
			this.setOsType();//手机型号
			this.setOsVersion();//操作系统版本

			this.setudid();//设备ID
	 }
	    
	     private static String setOsType(){
			
			 String type=android.os.Build.MODEL;
			 Constant.osmodel=type;

	    	return type;
	     }
	     
		 private static String setOsVersion() {
		        String OSVersion = android.os.Build.VERSION.RELEASE;
		       	Constant.osversion=OSVersion;
		        return OSVersion;
			}
		 private void setAppVersionName() {

			try {

				PackageManager packageManager = context.getPackageManager();

				// An unknown package name throws, and the catch leaves Constant.appversion
				// unchanged.
				PackageInfo packageInfo = packageManager.getPackageInfo(this.packagename, 0);// 包名
			    Constant.appversion=packageInfo.versionName;
				Log.i("BaseConfig.appversion", Constant.appversion+":"+this.packagename);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		 private static void setudid() {
		       // Settings.Secure.ANDROID_ID gives a per-device ID, which BasePacket sends as udid.
		       Constant.udid=android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		    
		    }

		}
