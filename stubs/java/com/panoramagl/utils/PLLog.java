package com.panoramagl.utils;

import android.util.Log;

/** Stands for PanoramaGL's log (not served on Maven Central). */
public class PLLog {
    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
