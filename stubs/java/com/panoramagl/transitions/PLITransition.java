package com.panoramagl.transitions;

/** Stands for PanoramaGL's transition interface (not served on Maven Central). */
public interface PLITransition {
    float getInterval();
}
