/*
 * Writes tag and info to the error log only while Constant.canSay is true.
 */
package com.telnedex.iCar.saicmobile.util;

import android.util.Log;

import com.telnedex.iCar.saicmobile.Constant;

public class Writer {
    
    public static void Say(Object tag, Object info) {
        if (Constant.canSay) {
            Log.e("tag-->" + tag, "info-->" + info);
        }
    }
}
