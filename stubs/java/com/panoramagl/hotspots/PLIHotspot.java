package com.panoramagl.hotspots;

import com.panoramagl.PLIImage;

/** Stands for PanoramaGL's hotspot interface (not served on Maven Central). */
public interface PLIHotspot {
    long getIdentifier();

    /** Pitch, in degrees. */
    float getAtv();

    /** Yaw, in degrees. */
    float getAth();

    void clear();

    boolean addImage(PLIImage image);

    /** The image shown now, or null. */
    PLIImage getImage();
}
