package com.panoramagl.transitions;

/** Stands for PanoramaGL's blend transition (not served on Maven Central): its length in seconds; nothing is drawn. */
public class PLTransitionBlend implements PLITransition {
    private final float interval;

    public PLTransitionBlend(float interval) {
        this.interval = interval;
    }

    @Override
    public float getInterval() {
        return interval;
    }
}
