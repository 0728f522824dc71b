/*
 * Logs a message at error level with "tag-->" and "info-->" prefixes, but only while
 * BaseConfig.canSay is true.
 */
package com.telnedex.iCar.SAICCar.utils;

import android.util.Log;

import com.telnedex.iCar.SAICCar.BaseConfig;

public class Writer {

    public static void Say(String TAG, String i) {
        if (BaseConfig.canSay){
            String I = "info-->";
            String TA = "tag-->";
            Log.e(TA + TAG, I + i);
        }
    }

}
