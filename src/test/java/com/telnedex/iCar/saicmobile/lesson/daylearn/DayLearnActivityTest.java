/*
 * Exercises the daily-learning list and its detail. It checks the first page, a pull while both
 * networks report disconnected, and a pull after mobile data comes back. It then opens a lesson
 * whose read raises its click count on the server. The list runs through an ActivityController so
 * it can be paused and stopped while the detail is in front. Its later restart reloads page 1,
 * which then shows the new count.
 */
package com.telnedex.iCar.saicmobile.lesson.daylearn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.lesson.Rows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Lessons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DayLearnActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** L4, L6: daily learning pages in; a read lesson counts after its watch time, and back on the list page 1 comes anew with its count. */
    @Test
    public void lessonsPageInAndAReadReloadsTheFirstPage() throws Exception {
        Constant.account = "student01";
        ActivityController<DayLearnActivity> controller = Robolectric.buildActivity(DayLearnActivity.class).setup();
        Wait.forTasks();
        PullToRefreshListView pull = controller.get().findViewById(R.id.lv_dayLearn);
        ListView rows = Rows.inner(pull);
        assertEquals(10, Rows.items(rows));
        // A pull while offline adds nothing, and the next pull on mobile data, on a phone without Wi-Fi, pages in.
        ConnectivityManager cm = controller.get().getSystemService(ConnectivityManager.class);
        // Kept so mobile data can be put back after the offline pull; Wi-Fi is later set to null
        // instead of restored, so only mobile data remains.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // Checked at once without Wait.forTasks: with both networks reported disconnected the
        // count must stay at 10.
        Rows.pullFromBottom(pull);
        assertEquals(10, Rows.items(rows));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        Rows.pullFromBottom(pull);
        Wait.forTasks();
        // The second page adds two items, taking the list from 10 to 12, and the last of them is
        // read at index 12.
        assertEquals(12, Rows.items(rows));
        assertEquals("四轮定位的意义", Rows.text(rows, 12, R.id.tv_item_title));

        int clicks = Lessons.course(202).get("clickCount").getAsInt();
        // Row 2 shows course 202's click count as read from Lessons before the tap.
        assertEquals("点击量" + clicks + "次", Rows.text(rows, 2, R.id.tv_click_num));
        Rows.tap(rows, 2);
        // Paused and stopped as if the detail had covered it, so the restart below goes through
        // the list's return path.
        controller.pause().stop();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<DayLearnDetailActivity> detail = Robolectric.buildActivity(DayLearnDetailActivity.class, open).setup();
        WebView page = detail.get().findViewById(R.id.wv_day_learn);
        assertEquals("http://api.example:8080/files/lessons/daily/202.html", shadowOf(page).getLastLoadedUrl());
        Wait.until(() -> Lessons.course(202).get("clickCount").getAsInt() == clicks + 1);
        Wait.until(() -> detail.get().getSharedPreferences("frist_name", Context.MODE_PRIVATE).getBoolean("watchFlag", false));
        // The detail is torn down before the list comes back, as when leaving it with back.
        detail.pause().stop().destroy();

        controller.restart().resume();
        Wait.forTasks();
        // Back to 10 rows: the paged-in items are replaced by page 1, whose row 2 now shows clicks
        // + 1.
        assertEquals(10, Rows.items(rows));
        assertEquals("点击量" + (clicks + 1) + "次", Rows.text(rows, 2, R.id.tv_click_num));
    }
}
