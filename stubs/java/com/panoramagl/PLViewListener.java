package com.panoramagl;

import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.structs.PLPosition;
import com.panoramagl.transitions.PLITransition;

/** Stands for PanoramaGL's view listener (not served on Maven Central): every callback does nothing unless overridden. */
public abstract class PLViewListener {
    public void onDidBeginLoader(PLIView view, PLILoader loader) {
    }

    public void onDidCompleteLoader(PLIView view, PLILoader loader) {
    }

    public void onDidErrorLoader(PLIView view, PLILoader loader, String error) {
    }

    /**
     * Nothing in these files calls the three transition callbacks, whereas PanoramaGL's view calls
     * them while a transition plays.
     */
    public void onDidBeginTransition(PLIView view, PLITransition transition) {
    }

    public void onDidStopTransition(PLIView view, PLITransition transition, int progressPercentage) {
    }

    public void onDidEndTransition(PLIView view, PLITransition transition) {
    }

    public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint, PLPosition scene3DPoint) {
    }
}
