package com.panoramagl.structs;

/** Stands for PanoramaGL's 3D position (not served on Maven Central). */
public class PLPosition {
    public float x, y, z;

    public PLPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
