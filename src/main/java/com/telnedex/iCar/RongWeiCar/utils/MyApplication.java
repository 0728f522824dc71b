/*
 * Stores the Application in a static field during onCreate, so getInstatnce returns null before
 * then. onCreate also creates the shared msgIndex string map.
 */
package com.telnedex.iCar.RongWeiCar.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

	private static MyApplication myApplication;

	public static MyApplication getInstatnce() {
		return myApplication;
	}

	public Map<String,String> msgIndex;
	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		msgIndex=new HashMap<String, String>();
	}
}
