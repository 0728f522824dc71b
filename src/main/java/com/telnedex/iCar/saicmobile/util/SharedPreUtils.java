/*
 * Stores and reads boolean flags in one shared preferences file.
 */
package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
	private static final String PREFERENCES_NAME = "saicmobile";

	/**
	 * commit writes synchronously, so the value is on disk when this returns.
	 */
	public static void keepBoolean(Context context, String key,
			Boolean booleanValue) {
		
		SharedPreferences sharedPre = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = sharedPre.edit();
		edit.putBoolean(key, booleanValue);
		edit.commit();

	}

	/**
	 * A key that was never written reads as false.
	 */
	public static boolean readboolean(Context context, String key) {
		SharedPreferences sharedPre = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return sharedPre.getBoolean(key , false);
	}
}
