package com.panoramagl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stands for PanoramaGL's utilities (not served on Maven Central). */
public class PLUtils {
    /** The drawable resource decoded, or null when it cannot be. */
    public static Bitmap getBitmap(Context context, int resourceId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        } catch (Throwable e) {
            PLLog.error("PLUtils::getBitmap", e);
            return null;
        }
    }
}
