/*
 * Stand-in for InfiniteIndicatorLayout of the InfiniteIndicator library (cn.lightsky), which is
 * not served; written from the app's calls. A banner: a ViewPager of slides, a row of dots that
 * marks the shown slide, and auto scrolling that wraps round to the first slide.
 */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class InfiniteIndicatorLayout extends RelativeLayout {

    /** Where the dots sit over the slides. */
    public enum IndicatorPosition {
        Right_Bottom
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final RecyleAdapter adapter = new RecyleAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setIndicatorPosition(IndicatorPosition.Right_Bottom);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDots();
            }
        });
        adapter.setOnChangeListener(new Runnable() {
            @Override
            public void run() {
                buildDots();
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        adapter.addSlider(slider);
    }

    public RecyleAdapter getmRecyleAdapter() {
        return adapter;
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        if (position == IndicatorPosition.Right_Bottom) {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        dots.setLayoutParams(params);
    }

    /** Shows the next slide every interval ms until stopAutoScroll. */
    public void startAutoScroll(int interval) {
        stopAutoScroll();
        this.interval = interval;
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    private void buildDots() {
        dots.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            dots.addView(dot, params);
        }
        if (pager.getCurrentItem() >= adapter.getCount()) {
            pager.setCurrentItem(0, false);
        }
        markDots();
    }

    private void markDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
