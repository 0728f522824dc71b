/*
 * onScrollChanged first lets ScrollView update, then passes the new and old offsets to the single
 * listener when one is set; setting a listener replaces the previous one.
 */
package com.telnedex.iCar.saicmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that reports each change of its scroll position to its listener.
 */
public class OverScrollView extends ScrollView {

    OnScrollListener onScrollListener = null;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // l and t are the new scroll x and y, oldl and oldt the previous ones, so t - oldt is
            // the vertical change.
            onScrollListener.OnScroll(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        public void OnScroll(OverScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
