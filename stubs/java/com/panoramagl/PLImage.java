package com.panoramagl;

import android.graphics.Bitmap;

/** Stands for PanoramaGL's image (not served on Maven Central): a bitmap, copied when asked. */
public class PLImage implements PLIImage {
    private final Bitmap bitmap;

    public PLImage(Bitmap bitmap, boolean copy) {
        this.bitmap = copy && bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
