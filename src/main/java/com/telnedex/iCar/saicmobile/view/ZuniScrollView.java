/*
 * A ScrollView that gives a stretch effect at either end. A mostly vertical drag while the content
 * sits at the top or bottom shifts the child by half the drag, and lifting the finger animates it
 * back. It observes touches without consuming them, so normal scrolling still happens. The bottom
 * limit uses the viewport height from the hosting BaseActivity.
 */
package com.telnedex.iCar.saicmobile.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;

@SuppressLint("NewApi")
public class ZuniScrollView extends ScrollView {

    int nowIndex = 0;

    int downX = 0;
    int downY = 0;
    int moveX = 0;
    int moveY = 0;
    int upX = 0;
    int upY = 0;
    int oriX = 0;
    int oriY = 0;

    int scrollTime = 0;

    boolean firstDrawn = false;
    boolean secondDrawn = false;
    boolean thirdDrawn = false;

    boolean isScrolled = false;

    OnScrollListener onScrollListener = null;

    /**
     * The cast runs at construction, so the view must be inflated with a BaseActivity context or
     * construction throws ClassCastException.
     */
    BaseActivity activity = (BaseActivity) this.getContext();

    GestureDetector gestureDetector = null;

    int distanceY = 300, rateY = 1, Y = 0;

    boolean up = false;

    public ZuniScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        oriX = (int) getX();
        oriY = (int) getY();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // The down point is the reference for both drag thresholds below.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                moveX = (int) event.getX();
                moveY = (int) event.getY();

                // 在顶部或底部竖向拖动时，内容随手指平移一半距离
                if (Math.abs(moveX - downX) < Constant.SCREEN_WIDTH / 6 && Math.abs(moveY - downY) > Constant.SCREEN_WIDTH / 6) {

                    // The bottom end is the child's height minus the activity's content height.
                    // The threshold is a sixth of Constant.SCREEN_WIDTH: at 1080 that is 180 px,
                    // and a 400 px drag down at an end shifts the child 200 px.
                    if(getScrollY() == 0 || getScrollY() == (getChildAt(0).getHeight() - activity.getContentHeight())){
                        getChildAt(0).setTranslationY((moveY - downY) / 2);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP: {

                upX = (int) event.getX();
                upY = (int) event.getY();

                // 松手后回弹
                if(getScrollY() == 0 || getScrollY() == (getChildAt(0).getHeight() - activity.getContentHeight())){

                    // The animation starts from the child's current Y, which includes the
                    // translation set during the drag.
                    anim(getChildAt(0), (int)getChildAt(0).getY());
                }

                break;
            }

            default:
                break;
        }
        // Every event is passed on, so the stretch effect never blocks scrolling.
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("NewApi")
    private void anim(View v, int startY) {

        // Animates the child's "Y" property back to 0 over 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "Y", startY, 0).setDuration(300));

        animatorSet.start();
    }

    /**
     * Callback type held by setOnScrollListener.
     */
    public interface OnScrollListener {
        public void OnScroll(ZuniScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
