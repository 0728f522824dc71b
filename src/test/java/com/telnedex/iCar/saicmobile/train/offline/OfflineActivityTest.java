/*
 * Robolectric tests of the offline training notice screen, run against StandInServer, which is
 * started once for the class; `last` searches that server's recorded requests. The first test
 * builds the activity for a signed-in account and waits for its background tasks. It then checks
 * the list and banner, applies the month filter and then a search key, and checks the parameters
 * each request sent. Finally it follows a banner slide to the detail screen and fetches the page
 * that screen loads. The second test builds the screen with a null account. `Constant.account` is
 * static, so each test sets it before building the activity.
 */
package com.telnedex.iCar.saicmobile.train.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListTrainingNotice.Notice;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.view.SearchEditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test in the class, so the requests the activity makes during `setup()`
        // have a server to reach.
        StandInServer.start();
    }

    /**
     * Reads the adapter fresh on each call, so calling it again after a `Wait` shows the current
     * contents. Each item is cast to `Notice`; an item of another type would throw
     * `ClassCastException`.
     */
    private static List<String> listTitles(OfflineActivity activity) {
        ListAdapter adapter = ((OfflineListView) activity.findViewById(R.id.offlineListView)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((Notice) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** The slide views the banner holds, with their titles. */
    private static void slides(View view, List<TextView> found) {
        // Depth-first walk in child order: any `TextView` is collected and never descended into,
        // groups recurse, and all other views are ignored. Every text in the banner is collected,
        // not only slide titles.
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                slides(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void noticesShowInBannerAndListFilterByMonthAndKeyAndOpenTheirPage() throws Exception {
        Constant.account = "student01";
        // `setup()` runs create, start and resume; `Wait.forTasks()` then lets the list request
        // finish before anything is asserted.
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        Wait.forTasks();

        // All six notices in the list, newest first; the three newest in the banner.
        assertEquals(6, listTitles(activity).size());
        assertEquals("5月新车型上市培训", listTitles(activity).get(0));
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) activity.findViewById(R.id.indicator_default_circle);
        // The banner adapter holds three items while the list holds six, so the banner shows a
        // subset of the notices.
        assertEquals(3, banner.getmRecyleAdapter().getCount());
        List<TextView> titles = new ArrayList<TextView>();
        slides(banner, titles);
        // The loop keeps the last `TextView` in walk order with this title. If none matches,
        // `first` stays null and the click at the end throws `NullPointerException`.
        TextView first = null;
        for (TextView title : titles) {
            if ("5月新车型上市培训".equals(title.getText().toString())) {
                first = title;
            }
        }

        // 本月: from the first to the last day of this month; the notice of 40 days ago drops out.
        ((GridView) activity.findViewById(R.id.pop_choose_grid)).performItemClick(null, 2, 2);
        Wait.forTasks();
        StandInServer.Call call = last("ListTrainingNotice");
        // Both bounds are ISO `yyyy-MM-dd` strings from `LocalDate.toString()`. For a 30-day
        // month, start is day 1 and end is day 30; `lengthOfMonth()` handles 28, 29 and 31 in the
        // same way.
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), call.text("start_date"));
        assertEquals(LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()).toString(), call.text("end_date"));
        assertEquals("本月", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertTrue(listTitles(activity).contains("试乘试驾实操培训"));
        assertTrue(!listTitles(activity).contains("新能源技术培训"));

        // A key drops the dates and keeps the notices that name it.
        SearchEditText search = (SearchEditText) activity.findViewById(R.id.et_search);
        search.setText("试驾");
        // Simulates the keyboard's search action rather than waiting on text changes; the query is
        // only sent on this call.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.forTasks();
        // An empty `start_date` in the newest request shows that the key search cleared the month
        // range set just before.
        assertEquals("", last("ListTrainingNotice").text("start_date"));
        assertEquals(1, listTitles(activity).size());
        assertEquals("试乘试驾实操培训", listTitles(activity).get(0));

        // The banner's slide opens the notice's page.
        ((View) first.getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries a `ResMicroCourse`, not the `Notice` type the list holds, so the title
        // is checked on the converted object.
        ResMicroCourse notice = (ResMicroCourse) intent.getSerializableExtra("resMicroCourse");
        assertEquals("5月新车型上市培训", notice.getTitle());
        OfflineDetailActivity detail = Robolectric.buildActivity(OfflineDetailActivity.class, intent).setup().get();
        // `getLastLoadedUrl` reports what the WebView was asked to load; nothing is rendered under
        // Robolectric.
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_activity_recruit)).getLastLoadedUrl();
        assertEquals(notice.getOrginalUrl(), url);
        // The title view is looked up through the window rather than the activity's content view.
        assertEquals("5月新车型上市培训", ((TextView) detail.getWindow().findViewById(R.id.tv_title)).getText().toString());
        // Makes a real HTTP request to the loaded URL, so the test also proves that the server
        // serves the notice's page.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(StandInServer.readAll(in), StandardCharsets.UTF_8).contains("<h1>5月新车型上市培训</h1>"));
        }
    }

    /** Refused (no account): the banner holds three placeholders that open nothing, the list is empty. */
    @Test
    public void refusedListShowsPlaceholdersThatOpenNothing() throws Exception {
        // With no account the request is refused. The static account is set back once loading has
        // finished, so code that runs later sees a signed-in value.
        Constant.account = null;
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        Wait.forTasks();
        Constant.account = "student01";

        assertEquals(0, listTitles(activity).size());
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) activity.findViewById(R.id.indicator_default_circle);
        assertEquals(3, banner.getmRecyleAdapter().getCount());
        List<TextView> titles = new ArrayList<TextView>();
        slides(banner, titles);
        // The first `TextView` in walk order carries the placeholder text, not a notice title.
        assertEquals("错误数据源", titles.get(0).getText().toString());
        ((View) titles.get(0).getParent()).performClick();
        // Null means the click on a placeholder queued no activity start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The stand-in's latest request of that command. */
    public static StandInServer.Call last(String cmd) throws Exception {
        // Scans newest to oldest, so it returns the latest matching call. If no call matches, it
        // throws `AssertionError` with "no " plus the command, which fails the test.
        List<StandInServer.Call> calls = StandInServer.start().calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (cmd.equals(calls.get(i).cmd)) {
                return calls.get(i);
            }
        }
        throw new AssertionError("no " + cmd);
    }
}
