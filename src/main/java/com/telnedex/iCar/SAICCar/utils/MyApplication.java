/*
 * Keeps a static reference to the running Application, set in onCreate together with a shared
 * string map; getInstatnce returns null until onCreate has run.
 */
package com.telnedex.iCar.SAICCar.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

	private static MyApplication myApplication = null;

	public Map<String, String> msgIndex;

	public static MyApplication getInstatnce() {
		return myApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;

		msgIndex = new HashMap<String, String>();

	}
}
