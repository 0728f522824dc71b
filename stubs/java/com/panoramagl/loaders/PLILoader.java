package com.panoramagl.loaders;

import android.content.Context;

import com.panoramagl.PLIPanorama;

/** Stands for PanoramaGL's loader interface (not served on Maven Central). */
public interface PLILoader {
    String getURL();

    /** Reads what the URL names and builds the panorama it describes. */
    PLIPanorama load(Context context) throws Exception;
}
