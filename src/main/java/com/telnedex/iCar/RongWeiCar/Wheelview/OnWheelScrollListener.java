package com.telnedex.iCar.RongWeiCar.Wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>It's scroll event listener for the wheel.
 * {@link #onScrollingStarted(WheelView)} is invoked when
 * scrolling started event occurs.<br>
 * {@link #onScrollingFinished(WheelView)} is invoked when
 * scrolling finished event occurs.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    public void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    public void onScrollingFinished(WheelView wheel);
}
