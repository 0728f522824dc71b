/*
 * Hosts LessonFragment in a minimal BaseActivity that installs the same custom title bar as the
 * home screen, then drives it with taps and drags. It checks that rows open their screens or show
 * a toast, and that a left swipe reveals two row buttons. It then checks the search box and filter
 * button: focusing the search collapses the title bar, the first filter tap cancels the search and
 * restores it, and a second tap opens the filter menu.
 */
package com.telnedex.iCar.saicmobile.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.lesson.caseshare.CaseShareActivity;
import com.telnedex.iCar.saicmobile.lesson.daylearn.DayLearnActivity;
import com.telnedex.iCar.saicmobile.train.ChooserButton;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonFragmentTest {
    /** Holds the tab as Home does: a BaseActivity with the custom title bar above it. */
    public static class Host extends BaseActivity {
        /**
         * The order below is required: the theme is set before super.onCreate, and the title
         * feature is requested before setContentView, which Android would otherwise reject.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.CustomTitleTheme);
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            FrameLayout frame = new FrameLayout(this);
            // A generated id lets the fragment transaction target this frame.
            frame.setId(View.generateViewId());
            setContentView(frame);
            // Must come after setContentView; it places the action-bar layout into the custom
            // title area requested above.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_actionbar);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new LessonFragment()).commit();
        }
    }

    /**
     * Each call pops one started intent, so calls must follow the taps one to one.
     */
    private static String started(Host host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    /** L1: the five rows open their screens or say they are coming; a row swiped left shows its menu; the filter and the search box work the bar. */
    @Test
    public void rowsOpenTheirScreensAndMenusShow() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView rows = host.findViewById(R.id.lesson_list);
        assertEquals(5, rows.getCount());
        assertEquals("每日一学", Rows.text(rows, 1, R.id.lesson_title));
        Rows.tap(rows, 0);
        assertEquals(CaseShareActivity.class.getName(), started(host));
        Rows.tap(rows, 1);
        assertEquals(DayLearnActivity.class.getName(), started(host));
        // The fourth row opens no screen and only shows a toast.
        Rows.tap(rows, 3);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        View row = Rows.row(rows, 0);
        // Starts 10 px from the right edge at mid-row height and moves left by half the list's
        // width.
        Rows.drag(rows, rows.getWidth() - 10, row.getHeight() / 2f, -rows.getWidth() / 2f, 0);
        ArrayList<View> found = new ArrayList<View>();
        // Both searches add to one list, so a count of 2 means each button text appears once in
        // the swiped row.
        row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        row.findViewsWithText(found, "置顶", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
        assertTrue(found.get(0).isShown() && found.get(1).isShown());

        // The search box takes the title bar's room while it has the focus; the filter button then cancels the search.
        View title = ((ViewGroup) host.getWindow().findViewById(android.R.id.content).getParent()).getChildAt(1);
        // The full title height, compared against once the search is cancelled.
        int height = host.getResources().getDimensionPixelSize(R.dimen.titleHeight);
        host.findViewById(R.id.et_search).requestFocus();
        // A second of idle time lets posted layout changes and animations settle before the height
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, title.getLayoutParams().height);
        ChooserButton chooser = host.findViewById(R.id.chooserButton);
        assertEquals("取消", chooser.getBigText());
        // A drag by zero acts as a tap at (5, 5): down, four moves at the same point, then up.
        Rows.drag(chooser, 5, 5, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(height, title.getLayoutParams().height);
        assertEquals("", chooser.getBigText());

        // Then it opens the filter menu over the list.
        Rows.drag(chooser, 5, 5, 0, 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_lesson_pop_choose).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.item_coverback).getVisibility());
        // Its time tab puts the time choices on the grid.
        host.findViewById(R.id.pop_time).performClick();
        GridView grid = host.findViewById(R.id.pop_choose_grid);
        // Each time choice from the resource array becomes one grid cell, in the same order.
        String[] times = host.getResources().getStringArray(R.array.search_time);
        assertEquals(times.length, grid.getCount());
        assertEquals(times[0], grid.getAdapter().getItem(0));
    }
}
