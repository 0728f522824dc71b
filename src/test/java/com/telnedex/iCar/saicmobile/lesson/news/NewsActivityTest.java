package com.telnedex.iCar.saicmobile.lesson.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.HomeNewsDetailActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews.ResNews;
import com.telnedex.iCar.saicmobile.lesson.news.newsdetails.NewsDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ReadCounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A finger drag on the list from one height to another. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Drags up until the list asks the server for more, as a user scrolls to the end and pulls. */
    private static void pullUp(View pull) throws Exception {
        int calls = StandInServer.start().calls().size();
        for (int i = 0; i < 6 && StandInServer.start().calls().size() == calls; i++) {
            drag(pull, 400, 20);
        }
        Wait.forTasks();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listPagesOnPullsAndADetailCountsItsRead() throws Exception {
        Constant.account = "news-reader";
        ActivityController<NewsActivity> list = Robolectric.buildActivity(NewsActivity.class).setup();
        Wait.forTasks();
        PullToRefreshListView pull = list.get().findViewById(R.id.newslistview);
        ListView rows = list.get().findViewById(android.R.id.list);
        // Row 0 is the pull header, then the server's first page of ten, newest first.
        assertEquals(12, rows.getCount());
        ResNews newest = (ResNews) rows.getItemAtPosition(1);
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("第三季度培训计划", text(first, R.id.tv_item_title));
        assertEquals("2016-06-15 09:30", text(first, R.id.tv_item_time));
        assertEquals("点击量" + newest.getClickCount() + "次", text(first, R.id.tv_click_num));

        // A pull from the bottom adds page 2, the next adds page 3 (3 news), the next adds none.
        pullUp(pull);
        assertEquals(22, rows.getCount());
        assertEquals("服务技师技能比武", ((ResNews) rows.getItemAtPosition(11)).getTitle());
        pullUp(pull);
        assertEquals(25, rows.getCount());
        pullUp(pull);
        assertEquals(25, rows.getCount());
        assertEquals("加载完成!", ShadowToast.getTextOfLatestToast());

        // A row opens its detail, which loads the news page and counts the read after its watch time.
        rows.performItemClick(first, 1, 1);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        list.pause().stop();
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
        WebView page = detail.get().findViewById(R.id.newdetail_webview);
        assertEquals(newest.getNewsContentUrl(), shadowOf(page).getLastLoadedUrl());
        try (InputStream in = new URL(newest.getNewsContentUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(newest.getTitle()));
        }
        SharedPreferences prefs = list.get().getSharedPreferences("frist_name", Context.MODE_PRIVATE);
        Wait.until(() -> prefs.getBoolean("watchFlag", false));
        assertEquals(1, ReadCounts.count("news-reader", "news", newest.getNewsId()));

        // Back on the list, page 1 comes again with the click count gone up, and paging restarts at 2.
        detail.pause().stop().destroy();
        list.restart().start().resume();
        Wait.forTasks();
        assertEquals(12, rows.getCount());
        int clicks = Integer.parseInt(newest.getClickCount()) + 1;
        assertEquals("点击量" + clicks + "次", text(rows.getAdapter().getView(1, null, rows), R.id.tv_click_num));
        pullUp(pull);
        assertEquals("服务技师技能比武", ((ResNews) rows.getItemAtPosition(11)).getTitle());
    }

    /** A news item that comes without a watch time opens in the list's and the banner's detail. */
    @Test
    public void aNewsItemWithoutAWatchTimeOpens() {
        ResNews news = new ResNews();
        news.setTitle("第三季度培训计划");
        for (Class<? extends Activity> detail : List.of(NewsDetailActivity.class, HomeNewsDetailActivity.class)) {
            Robolectric.buildActivity(detail, new Intent(RuntimeEnvironment.getApplication(), detail).putExtra("resNews", news)).setup();
        }
    }
}
