/*
 * Hosts DailyLearningFragment in a bare FragmentActivity and walks through its list. The first
 * page loads 10 rows, and a pull from the bottom adds 2 more. A tap on the last row opens
 * DayLearnDetailActivity with that lesson. A resume with watchFlag set in frist_name replaces the
 * list with page 1. Wait.forTasks() after each step lets the fragment's requests finish before
 * rows are counted.
 */
package com.telnedex.iCar.saicmobile.dailyLearning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.lesson.Rows;
import com.telnedex.iCar.saicmobile.lesson.daylearn.DayLearnDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DailyLearningFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** L5 (hosted here as Home hosts it): the tab pages in, a row opens the lesson, and the read the lesson left reloads page 1. */
    @Test
    public void tabPagesInAndReloadsAfterARead() throws Exception {
        // The fragment's requests are made for Constant.account, so it is set before the fragment
        // is added.
        Constant.account = "student01";
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DailyLearningFragment()).commit();
        // executePendingTransactions runs the commit now, so the fragment's views exist before
        // lv_dayLearn is looked up.
        host.get().getSupportFragmentManager().executePendingTransactions();
        Wait.forTasks();
        PullToRefreshListView pull = host.get().findViewById(R.id.lv_dayLearn);
        // Rows.inner gives the ListView inside the pull-to-refresh wrapper; every count below is
        // of that list's items.
        ListView rows = Rows.inner(pull);
        assertEquals(10, Rows.items(rows));
        Rows.pullFromBottom(pull);
        Wait.forTasks();
        // 12 is the 10 rows of page 1 plus the 2 rows that page 2 adds.
        assertEquals(12, Rows.items(rows));

        // Index 11 is the twelfth and last row, the lesson whose id is 211.
        Rows.tap(rows, 11);
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(DayLearnDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(211L, (long) ((ResMicroCourse) open.getSerializableExtra("resMicroCourse")).getMicroCourseId());

        // The lesson screen leaves the server's read in watchFlag.
        host.pause().stop();
        // watchFlag is written while the host is stopped, so that onResume after the restart is
        // what finds it.
        host.get().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit().putBoolean("watchFlag", true).commit();
        host.restart().resume();
        Wait.forTasks();
        // A count of 10 again shows the list was replaced by page 1, not appended to.
        assertEquals(10, Rows.items(rows));
        assertEquals("轮胎气压怎么看", Rows.text(rows, 1, R.id.tv_item_title));
    }
}
