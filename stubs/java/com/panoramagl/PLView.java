package com.panoramagl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.structs.PLPosition;
import com.panoramagl.transitions.PLITransition;

/**
 * Stands for PanoramaGL's panorama activity (not served on Maven Central). PanoramaGL renders
 * with OpenGL; this stand-in renders nothing of the scene. It loads what the loader names, tells
 * the listener that loading began and completed (or failed), and shows a plain view with one
 * marker per hotspot, placed by its yaw and pitch; a tap on a marker is told to the listener.
 */
public class PLView extends Activity implements PLIView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLViewListener listener;
    private PLIPanorama panorama;
    private PanoramaLayout panoramaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panoramaView = new PanoramaLayout(this);
        setContentView(onContentViewCreated(panoramaView));
    }

    /** The view to show, built around the panorama view; subclasses wrap it in their layout. */
    protected View onContentViewCreated(View contentView) {
        return contentView;
    }

    public PLViewListener getListener() {
        return listener;
    }

    public void setListener(PLViewListener listener) {
        this.listener = listener;
    }

    @Override
    public PLIPanorama getPanorama() {
        return panorama;
    }

    /** Loads on the main thread once the work in hand is done, so a listener set meanwhile hears of it. */
    public void load(final PLILoader loader, final boolean cleanImages, final PLITransition transition) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PLViewListener l = listener;
                if (l != null) {
                    l.onDidBeginLoader(PLView.this, loader);
                }
                PLIPanorama loaded;
                try {
                    loaded = loader.load(PLView.this);
                } catch (Exception e) {
                    if (l != null) {
                        l.onDidErrorLoader(PLView.this, loader, String.valueOf(e.getMessage()));
                    }
                    return;
                }
                panoramaView.removeAllViews();
                panorama = loaded;
                if (loaded instanceof PLCubicPanorama) {
                    ((PLCubicPanorama) loaded).setObserver(new PLCubicPanorama.Observer() {
                        @Override
                        public void onHotspotAdded(final PLIHotspot hotspot) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    panoramaView.addHotspot(hotspot);
                                }
                            });
                        }
                    });
                }
                if (l != null) {
                    l.onDidCompleteLoader(PLView.this, loader);
                }
            }
        });
    }

    /** The plain panorama view: one marker per hotspot, yaw across and pitch down. */
    private class PanoramaLayout extends FrameLayout {
        private static final int MARKER = 48;

        PanoramaLayout(Context context) {
            super(context);
        }

        void addHotspot(final PLIHotspot hotspot) {
            final ImageView marker = new ImageView(getContext());
            PLIImage image = hotspot.getImage();
            Bitmap bitmap = image == null ? null : image.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                marker.setImageBitmap(bitmap);
            }
            marker.setTag(hotspot);
            marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PLViewListener l = listener;
                    if (l != null) {
                        double yaw = Math.toRadians(hotspot.getAth());
                        double pitch = Math.toRadians(hotspot.getAtv());
                        l.onDidClickHotspot(PLView.this, hotspot,
                                new CGPoint(marker.getLeft() + MARKER / 2f, marker.getTop() + MARKER / 2f),
                                new PLPosition((float) (Math.cos(pitch) * Math.sin(yaw)), (float) Math.sin(pitch),
                                        (float) (Math.cos(pitch) * Math.cos(yaw))));
                    }
                }
            });
            addView(marker, new FrameLayout.LayoutParams(MARKER, MARKER));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left;
            int height = bottom - top;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                PLIHotspot hotspot = (PLIHotspot) child.getTag();
                int x = (int) ((hotspot.getAth() + 180f) / 360f * width) - MARKER / 2;
                int y = (int) ((90f - hotspot.getAtv()) / 180f * height) - MARKER / 2;
                child.layout(x, y, x + MARKER, y + MARKER);
            }
        }
    }
}
