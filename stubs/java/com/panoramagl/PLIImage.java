package com.panoramagl;

import android.graphics.Bitmap;

/** Stands for PanoramaGL's image interface (not served on Maven Central). */
public interface PLIImage {
    Bitmap getBitmap();
}
