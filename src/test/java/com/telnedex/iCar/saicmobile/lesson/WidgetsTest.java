/*
 * Checks two touch widgets with no activity around them: each is measured and laid out by hand,
 * then sent single touch events. LessonHorizontalscrollview is checked to snap its scroll position
 * when a finger lifts. SortView is checked to report which half was touched through its check
 * listener.
 */
package com.telnedex.iCar.saicmobile.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.SortView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Exact measure specs and a layout at the origin give the view a known size without attaching
     * it to a window.
     */
    private static void lay(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Sends one event at y 10, then idles two seconds so any smooth scroll or redraw it starts has
     * finished.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** L15: the scroller snaps to its buttons or back once let go; the two-way toggle reports the side touched. */
    @Test
    public void scrollerSnapsAndToggleReportsItsSide() {
        Context context = RuntimeEnvironment.getApplication();
        // The item width in pixels, truncated to an int; the snap targets below are multiples of
        // it.
        int item = (int) context.getResources().getDimension(R.dimen.itemract);
        LessonHorizontalscrollview scroller = new LessonHorizontalscrollview(context, null);
        View buttons = new View(context);
        // The content is ten items wide inside a three-item viewport, so there is room to scroll
        // either way.
        buttons.setMinimumWidth(10 * item);
        scroller.addView(buttons);
        lay(scroller, 3 * item, 40);
        // From item + 5 the release snaps forward to 2 × item; from item − 5, below, it snaps back
        // to 0.
        scroller.scrollTo(item + 5, 0);
        touch(scroller, MotionEvent.ACTION_UP, 10);
        assertEquals(2 * item, scroller.getScrollX());
        scroller.scrollTo(item - 5, 0);
        touch(scroller, MotionEvent.ACTION_UP, 10);
        assertEquals(0, scroller.getScrollX());

        SortView toggle = new SortView(context, null);
        lay(toggle, 300, 60);
        List<Boolean> checks = new ArrayList<Boolean>();
        toggle.setoCheckListener((view, isCheck) -> checks.add(isCheck));
        // On a 300-px-wide toggle, x 250 is in the right half and clears the left check; x 50 then
        // sets it. The listener receives false and then true.
        touch(toggle, MotionEvent.ACTION_DOWN, 250);
        assertFalse(toggle.isLeftchecked());
        touch(toggle, MotionEvent.ACTION_DOWN, 50);
        assertTrue(toggle.isLeftchecked());
        assertEquals(List.of(false, true), checks);
    }
}
