package com.telnedex.iCar.SAICCar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnedex.iCar.saicmobile.util.SharedPreUtils;

/**
 * The showrooms' stored flags and versions: the booleans of SharedPreUtils, and longs that read
 * -1 when unset.
 */
public class LocalStorageKeeper extends SharedPreUtils {
	private static final String PREFERENCES_NAME = "saicmobile";

	public static void keepLong(Context context, String key, long value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static long readLong(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key, -1);
	}
}
