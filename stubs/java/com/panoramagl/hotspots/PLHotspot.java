package com.panoramagl.hotspots;

import com.panoramagl.PLIImage;

/**
 * Stands for PanoramaGL's hotspot (not served on Maven Central): an identifier, the image it
 * shows, where it sits (atv pitch, ath yaw, in degrees) and its size.
 */
public class PLHotspot implements PLIHotspot {
    private final long identifier;
    private final float atv;
    private final float ath;
    private final float width;
    private final float height;
    private volatile PLIImage image;

    public PLHotspot(long identifier, PLIImage image, float atv, float ath, float width, float height) {
        this.identifier = identifier;
        this.image = image;
        this.atv = atv;
        this.ath = ath;
        this.width = width;
        this.height = height;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public float getAtv() {
        return atv;
    }

    @Override
    public float getAth() {
        return ath;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void clear() {
        image = null;
    }

    @Override
    public boolean addImage(PLIImage image) {
        this.image = image;
        return image != null;
    }

    @Override
    public PLIImage getImage() {
        return image;
    }
}
