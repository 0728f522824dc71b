package com.panoramagl;

import com.panoramagl.hotspots.PLIHotspot;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for PanoramaGL's cubic panorama (not served on Maven Central). No cube is rendered here:
 * it keeps the hotspots and tells the view that shows it when one is added.
 */
public class PLCubicPanorama implements PLIPanorama {
    /** Told of each hotspot added. */
    interface Observer {
        void onHotspotAdded(PLIHotspot hotspot);
    }

    private final List<PLIHotspot> hotspots = new ArrayList<PLIHotspot>();
    private Observer observer;

    void setObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public synchronized boolean addHotspot(PLIHotspot hotspot) {
        if (hotspot == null || hotspots.contains(hotspot)) {
            return false;
        }
        hotspots.add(hotspot);
        if (observer != null) {
            observer.onHotspotAdded(hotspot);
        }
        return true;
    }

    @Override
    public synchronized int hotspotsLength() {
        return hotspots.size();
    }

    @Override
    public synchronized PLIHotspot getHotspot(int index) {
        return hotspots.get(index);
    }
}
