package com.panoramagl;

/** Stands for PanoramaGL's view interface (not served on Maven Central): what a listener is told about. */
public interface PLIView {
    PLIPanorama getPanorama();
}
