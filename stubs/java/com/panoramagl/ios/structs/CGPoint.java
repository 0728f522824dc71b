package com.panoramagl.ios.structs;

/** Stands for PanoramaGL's screen point (not served on Maven Central). */
public class CGPoint {
    public float x, y;

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
