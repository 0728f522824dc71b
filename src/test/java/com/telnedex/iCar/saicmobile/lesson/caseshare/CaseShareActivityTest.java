/*
 * Drives the case-share list and its detail screen against the local server that
 * StandInServer.start() brings up. It checks the first page, paging by pulls from the bottom until
 * nothing more arrives, and then opening a row. Opening a row should raise the course's click
 * count on the server and set the watchFlag preference. Wait.forTasks follows every action that
 * starts a request, because rows and counts only appear once those tasks finish.
 */
package com.telnedex.iCar.saicmobile.lesson.caseshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import standin.Lessons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CaseShareActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the tests, so every screen built below has a server to load its pages
        // from.
        StandInServer.start();
    }

    /** L2, L3: the cases page in from the server; a case opens its page and, after its watch time, its read is counted. */
    @Test
    public void casesPageInAndTheDetailCountsTheRead() throws Exception {
        Constant.account = "student01";
        CaseShareActivity list = Robolectric.buildActivity(CaseShareActivity.class).setup().get();
        Wait.forTasks();
        PullToRefreshListView pull = list.findViewById(R.id.lv_caseShare);
        ListView rows = Rows.inner(pull);
        // Rows are addressed from index 1 onward; with 13 items the last one is read at index 13.
        assertEquals(10, Rows.items(rows));
        assertEquals("4S店试驾邀约话术", Rows.text(rows, 1, R.id.tv_item_title));
        assertEquals("80", Rows.text(rows, 1, R.id.tv_level));
        assertEquals("0", Rows.text(rows, 3, R.id.tv_level));

        Rows.pullFromBottom(pull);
        Wait.forTasks();
        // The second page adds three items, taking the list from 10 to 13; the next pull adds none
        // and only raises the toast.
        assertEquals(13, Rows.items(rows));
        assertEquals("竞品对比讲解", Rows.text(rows, 13, R.id.tv_item_title));
        Rows.pullFromBottom(pull);
        Wait.forTasks();
        assertEquals("加载完成!", ShadowToast.getTextOfLatestToast());
        assertEquals(13, Rows.items(rows));

        // Read before the tap so the wait below can look for exactly one more click.
        int clicks = Lessons.course(101).get("clickCount").getAsInt();
        Rows.tap(rows, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Robolectric does not start the recorded intent by itself, so the detail is built from it
        // here.
        CaseShareDetailActivity detail = Robolectric.buildActivity(CaseShareDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.wv_activity_recruit);
        assertEquals("http://api.example:8080/files/lessons/share/101-original.html", shadowOf(page).getLastLoadedUrl());
        // Both waits poll, because the read is only counted after the watch time has passed; a
        // plain assert at this point would run too early.
        Wait.until(() -> Lessons.course(101).get("clickCount").getAsInt() == clicks + 1);
        Wait.until(() -> detail.getSharedPreferences("frist_name", Context.MODE_PRIVATE).getBoolean("watchFlag", false));
    }
}
