/*
 * Logs tag and info at error level with fixed prefixes, but only while BaseConfig.canSay is true.
 */
package com.telnedex.iCar.RongWeiCar.utils;

import android.util.Log;

import com.telnedex.iCar.RongWeiCar.BaseConfig;

public class Writer {
	public static void Say(String tag,String info) {
		if(BaseConfig.canSay){
			Log.e("tag-->"+tag, "info-->"+info);
		}
	}
}
