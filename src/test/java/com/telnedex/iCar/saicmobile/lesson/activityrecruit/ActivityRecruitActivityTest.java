/*
 * Loads the recruitment activity list from StandInServer as student01 and checks that it shows
 * three rows, reading the second row's title. Tapping that row must produce an intent that opens
 * the detail screen. The detail's web view must load the activity's HTML page from the server's
 * files path, and its title bar must show the activity name.
 */
package com.telnedex.iCar.saicmobile.lesson.activityrecruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.lesson.Rows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecruitActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** L13 (by intent): the recruitment activities show, and one opens its page. */
    @Test
    public void activitiesShowAndOpenTheirPage() throws Exception {
        // The list request is sent as this account.
        Constant.account = "student01";
        ActivityRecruitActivity list = Robolectric.buildActivity(ActivityRecruitActivity.class).setup().get();
        // The list arrives asynchronously; without this wait the rows would still be empty.
        Wait.forTasks();
        ListView rows = list.findViewById(R.id.lv_activityRecruit);
        assertEquals(3, rows.getCount());
        assertEquals("服务技能大赛报名：要点与做法。", Rows.text(rows, 1, R.id.tv_news_title));

        Rows.tap(rows, 1);
        // The detail screen is built from the intent the tap recorded, so it receives the extras
        // the list passed.
        ActivityRecruitDetailActivity detail = Robolectric.buildActivity(ActivityRecruitDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        WebView page = detail.findViewById(R.id.wv_activity_recruit);
        // The shadow records the last URL handed to the web view; no page is actually fetched.
        assertEquals("http://api.example:8080/files/lessons/activity/302.html", shadowOf(page).getLastLoadedUrl());
        // The title is read from the window's title bar, not the content view, and is shorter than
        // the row's text.
        assertEquals("服务技能大赛报名", ((android.widget.TextView) detail.getWindow().findViewById(R.id.tv_title)).getText().toString());
    }
}
