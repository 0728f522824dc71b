/*
 * Horizontal scroll view that, once the finger lifts, snaps either back to 0 or out to twice the
 * itemract dimension, depending on where it was left. A GestureDetector sets touthed when a touch
 * begins or scrolls, and dispatchTouchEvent clears it on up or cancel. onScrollChanged records the
 * last scroll position, ignoring positions past twice itemract. dispatchTouchEvent compares that
 * position with itemract to choose the snap target. The animation reaches the view through
 * setScrollX.
 */
package com.telnedex.iCar.saicmobile.lesson;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.telnedex.iCar.R;

public class LessonHorizontalscrollview extends HorizontalScrollView implements
        GestureDetector.OnGestureListener {

    OnScrollListener onScrollListener = null;
    GestureDetector detector = null;

    /**
     * True from a down or scroll gesture until an up or cancel event arrives.
     */
    boolean touthed =false;
    /**
     * Last horizontal scroll position accepted by onScrollChanged.
     */
    int left=0;
    public interface OnScrollListener {
        void OnScroll(LessonHorizontalscrollview scrollView, int l, int t,
                             int oldl, int oldt);
    }

    public void setOnScrollListener(LessonHorizontalscrollview.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * @param context
     * @param attrs
     */
    public LessonHorizontalscrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
        Log.e("!","!"+getResources().getDimension(R.dimen.itemract));
    }
    private void initGesture(){
        detector = new GestureDetector(this);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollListener != null) {
            onScrollListener.OnScroll(this, l, t, oldl, oldt);
        }
        // The listener is told of every change. Positions beyond twice itemract skip super and
        // leave left unchanged. For example, with itemract at 60 px, l = 130 exceeds 120 and is
        // ignored.
        if(!(l>2*getResources().getDimension(R.dimen.itemract))){
            super.onScrollChanged(l, t, oldl, oldt);
            left=l;
        }
    }

    private void animButton(View v,int l){
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates scrollX to -l over one second. The value passes through setScrollX, which
        // scrolls to it with Y fixed at 0.
        animatorSet.playTogether(ObjectAnimator.ofInt(v,"scrollX",-l).setDuration(1000));
        animatorSet.start();
    }

    public boolean isTouthed() {
        return touthed;
    }

    public void setTouthed(boolean touthed) {
        this.touthed = touthed;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.e("onDown","onDown");
        touthed=true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        touthed=true;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clearing the flag before the checks below lets the release event itself start the snap.
        if(ev.getAction()==ev.ACTION_UP||ev.getAction()==ev.ACTION_CANCEL){
            Log.e("ACTION_UP","ACTION_UP");
            touthed = false;
        }

        // While untouched, each dispatched event restarts a snap. A position exactly equal to
        // itemract matches neither branch. On a down event the flag is still false here, because
        // the detector that sets it runs only afterwards.
        if(!touthed&&left<getResources().getDimension(R.dimen.itemract)){
            Log.e("@@","未超出");
            animButton(this,0);
        }else if(!touthed&&left>getResources().getDimension(R.dimen.itemract)){
            Log.e("@@","超过");
            // Passes minus twice itemract, which animButton negates. With itemract at 60 px, the
            // view snaps to 120.
            animButton(this,-(int)(2*getResources().getDimension(R.dimen.itemract)));
        }
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void setScrollX(int value) {
        scrollTo(value,0);
    }
}
