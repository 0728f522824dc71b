package com.panoramagl;

import com.panoramagl.hotspots.PLIHotspot;

/** Stands for PanoramaGL's panorama interface (not served on Maven Central): a scene and its hotspots. */
public interface PLIPanorama {
    boolean addHotspot(PLIHotspot hotspot);

    int hotspotsLength();

    PLIHotspot getHotspot(int index);
}
