/*
 * Drives HomeActivity through its bottom tabs, home tiles, banner, course filter and search, and
 * help-sales page. What each shows is checked against data read from the server's helpers, Courses
 * and ReadCounts. openHome() sets up what a login leaves behind and waits for Home's first
 * requests. shown(), page(), title(), tap() and idle() read and drive the screen, and other test
 * classes reuse the public ones. The six fragments are children of frame_home in a fixed order: 0
 * home, 1 training, 2 lessons, 3 daily learning, 4 my page and 5 help sales.
 */
package com.telnedex.iCar.saicmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.activity.SearchActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.train.offline.OfflineActivityTest;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListLogin;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews;
import com.telnedex.iCar.saicmobile.lesson.Rows;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonDetailActivityTest;
import com.telnedex.iCar.saicmobile.train.video.TrainVideoActivity;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Courses;
import standin.ReadCounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Home as the login leaves it for the account: the account, what it saved in the preferences
     * and the extras it opens Home with; once the first answers (news, labels, the tabs' lists) are in.
     */
    public static HomeActivity openHome(String account, String name, String phone, boolean teacher) throws Exception {
        // Home reads the account from Constant and the user fields from frist_name, so both are
        // written before the activity is built.
        Constant.account = account;
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit()
                .putString("user_account", account).putString("username", name).putString("phoneNumber", phone)
                .putBoolean("isTeacher", teacher).commit();
        // listLogin is converted with StandInServer.GSON from an object carrying only account and
        // cname, so every other ResListLogin field keeps its default.
        JsonObject who = new JsonObject();
        who.addProperty("account", account);
        who.addProperty("cname", name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("listLogin", StandInServer.GSON.fromJson(who, ResListLogin.class))
                .putExtra("login", true).putExtra("showFragment", "loginActivity");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The wait is repeated so that tasks started by the first answers also finish before Home
        // is returned.
        for (int i = 0; i < 3; i++) {
            Wait.forTasks();
        }
        return home;
    }

    /** The one of Home's six fragments (frame_home's children, in their order) that shows. */
    public static int shown(HomeActivity home) {
        ViewGroup frame = (ViewGroup) home.findViewById(R.id.frame_home);
        int shown = -1;
        // Every child is checked; the assertion fails the test if a second visible child is found,
        // and -1 comes back when none is visible.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    public static View page(HomeActivity home, int index) {
        return ((ViewGroup) home.findViewById(R.id.frame_home)).getChildAt(index);
    }

    static String title(HomeActivity home) {
        return ((TextView) home.getWindow().findViewById(R.id.tv_title)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view: down and up at its middle. */
    static void tap(View view) {
        // Both events carry down time t, and the up is stamped 50 ms later, so the pair reads as a
        // short press at the view's centre (width/2, height/2 in its own coordinates).
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click that a view triggers from the up event is posted to the main looper, so idling
        // runs it, along with the fragment switch it causes, before the caller checks.
        idle();
    }

    /** The courses the course tab lists, by id. */
    static Set<Long> listedCourses(HomeActivity home) {
        // Page 1 is the training tab; its list also holds rows that are not courses, and only
        // ResCourse items with a non-null id are collected.
        ListView list = Rows.inner((PullToRefreshListView) page(home, 1).findViewById(R.id.listview));
        // A TreeSet drops repeated ids and keeps them sorted, so iterator().next() gives the
        // smallest.
        Set<Long> ids = new TreeSet<Long>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ResCourse && ((ResCourse) item).getCourseId() != null) {
                ids.add(((ResCourse) item).getCourseId());
            }
        }
        return ids;
    }

    @Test
    public void bottomTabsAndHomeTilesShowTheirFragmentsWithTheServersData() throws Exception {
        HomeActivity home = openHome("student01", "李明", "13800138001", false);
        assertEquals(0, shown(home));
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) home.findViewById(R.id.indicator_default_circle);
        // The banner is expected to hold 3 slides from the server's news.
        assertEquals(3, banner.getmRecyleAdapter().getCount());

        tap(home.findViewById(R.id.tab_rbo_train));
        assertEquals(1, shown(home));
        assertEquals("培训", title(home));
        // The newest course is chosen by comparing date strings, which orders same-format dates
        // correctly; that course must be listed on the training tab.
        JsonObject newest = Courses.all().stream().max(Comparator.comparing(c -> c.get("date").getAsString())).get();
        assertTrue(listedCourses(home).contains(newest.get("courseId").getAsLong()));

        tap(home.findViewById(R.id.tab_rbo_lesson));
        assertEquals(2, shown(home));
        assertEquals("微课堂", title(home));
        assertEquals(5, ((ListView) page(home, 2).findViewById(R.id.lesson_list)).getCount());

        tap(home.findViewById(R.id.tab_rbo_sale));
        assertEquals(3, shown(home));
        assertEquals("每日一学", title(home));
        assertEquals(10, Rows.items(Rows.inner((PullToRefreshListView) page(home, 3).findViewById(R.id.lv_dayLearn))));

        tap(home.findViewById(R.id.tab_rbo_my));
        assertEquals(4, shown(home));
        assertEquals("二星销售顾问", ((TextView) page(home, 4).findViewById(R.id.tv)).getText().toString());

        tap(home.findViewById(R.id.tab_rbo_home));
        assertEquals(0, shown(home));
        // The lesson tile switches to fragment 2 and must also check the lesson tab, keeping the
        // bottom bar in step with the page.
        home.findViewById(R.id.iv_lesson).performClick();
        idle();
        assertEquals(2, shown(home));
        assertTrue(((BottomButton) home.findViewById(R.id.tab_rbo_lesson)).isChecked());

        // Back twice within two seconds leaves.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only arms the exit; the second comes at once, well inside two seconds,
        // and finishes Home.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerOpensTheNewsDetailWhichCountsItsRead() throws Exception {
        HomeActivity home = openHome("student01", "李明", "13800138001", false);
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) home.findViewById(R.id.indicator_default_circle);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        // Clicks the first slide view; the news it opens is read back from the started intent.
        slides.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ResListNews.ResNews news = (ResListNews.ResNews) open.getSerializableExtra("resNews");
        assertEquals("第三季度培训计划", news.getTitle());
        // The count is taken before the detail opens, so the wait below checks that opening it
        // adds exactly one read.
        int reads = ReadCounts.count("student01", "news", news.getNewsId());
        ActivityController<HomeNewsDetailActivity> shown = Robolectric.buildActivity(HomeNewsDetailActivity.class, open).setup();
        HomeNewsDetailActivity detail = shown.get();
        assertEquals(news.getNewsContentUrl(),
                shadowOf((WebView) detail.findViewById(R.id.wv_home_news_detail)).getLastLoadedUrl());
        assertEquals("第三季度培训计划", ((TextView) detail.getWindow().findViewById(R.id.tv_title)).getText().toString());
        Wait.until(() -> ReadCounts.count("student01", "news", news.getNewsId()) == reads + 1);
        // Back on it offline, the next count only warns.
        OffLessonDetailActivityTest.offline(detail);
        // pause() and resume() run onResume again with the network off; Wait.until then polls
        // until the failure toast appears.
        shown.pause().resume();
        Wait.until(() -> "网络连接失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void labelFilterAndSearchKeyChooseTheCourses() throws Exception {
        HomeActivity home = openHome("student01", "李明", "13800138001", false);
        tap(home.findViewById(R.id.tab_rbo_train));

        // iv_more in the title bar opens the label filter as a popup, which is read back as the
        // application's latest popup window.
        home.getWindow().findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filter = popup.getContentView();
        ListView left = (ListView) filter.findViewById(R.id.lv_label_left);
        ListView right = (ListView) filter.findViewById(R.id.lv_label_right);
        assertEquals("[产品知识, 销售技巧, 售后服务]", texts(left).toString());
        // Tapping the second left label (index 1) fills the right list with its own labels; the
        // second of those is then chosen.
        Rows.tap(left, 1);
        assertEquals("[接待流程, 金融与异议处理]", texts(right).toString());
        Rows.tap(right, 1);
        ((RadioButton) filter.findViewById(R.id.rb_label_month)).setChecked(true);
        // With the month range checked, OK sends the SearchCourse request that
        // OfflineActivityTest.last reads back.
        filter.findViewById(R.id.btn_label_ok).performClick();
        Wait.forTasks();
        // 本月: the search sends this month's first day, and only the courses since then show.
        String first = LocalDate.now().withDayOfMonth(1).toString();
        // withDayOfMonth(1) gives the month's first day in yyyy-MM-dd form, the same form as the
        // course dates.
        assertEquals(first, OfflineActivityTest.last("SearchCourse").text("start_date"));
        // withLabel works out the expected ids from Courses.all() for label "202" and the same
        // start day, so the check follows the server's data.
        assertEquals(withLabel("202", first), listedCourses(home));

        home.getWindow().findViewById(R.id.iv_search).performClick();
        // The search screen is built from the intent Home started, and its result is passed back
        // with receiveResult, as on a real return.
        Intent ask = shadowOf(home).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, ask).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("贷款");
        search.findViewById(R.id.btn_search).performClick();
        shadowOf(home).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Wait.forTasks();
        // matching() looks for the key in each course's name, title, introduction and keywords.
        assertEquals(matching("贷款"), listedCourses(home));
        // The course found (after the notice and the time rows) opens its detail.
        ListView list = Rows.inner((PullToRefreshListView) page(home, 1).findViewById(R.id.listview));
        Rows.tap(list, 3);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainVideoActivity.class.getName(), detail.getComponent().getClassName());
        // The opened course must be the smallest matching id, the first one in the sorted set.
        assertEquals(matching("贷款").iterator().next(), ((ResCourse) detail.getSerializableExtra("ResCourse")).getCourseId());
    }

    /**
     * Reads the label text of each of the list's getCount() rows through Rows.row.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) Rows.row(list, i).findViewById(R.id.tv_label_name)).getText().toString());
        }
        return texts;
    }

    private static Set<Long> withLabel(String label, String since) {
        Set<Long> ids = new TreeSet<Long>();
        for (JsonObject course : Courses.all()) {
            // The label is matched with its quotes inside the labels array's JSON text, so "202"
            // does not match "2020" or an unquoted 202; dates compare as text, and a course dated
            // on the start day itself is kept (compareTo >= 0).
            if (course.getAsJsonArray("labels").toString().contains("\"" + label + "\"")
                    && course.get("date").getAsString().compareTo(since) >= 0) {
                ids.add(course.get("courseId").getAsLong());
            }
        }
        return ids;
    }

    private static Set<Long> matching(String key) {
        Set<Long> ids = new TreeSet<Long>();
        for (JsonObject course : Courses.all()) {
            // keywords is joined in its JSON text form rather than through getAsString, so its
            // value is searched as written.
            String text = course.get("courseName").getAsString() + course.get("title").getAsString()
                    + course.get("introduction").getAsString() + course.get("keywords");
            if (text.contains(key)) {
                ids.add(course.get("courseId").getAsLong());
            }
        }
        return ids;
    }

    @Test
    public void helpSalesOpensTheMgAndTheRoeweShowrooms() throws Exception {
        HomeActivity home = openHome("student01", "李明", "13800138001", false);
        // The help-sales tile shows fragment 5, whose two entries each start a different
        // WelcomeActivity.
        home.findViewById(R.id.iv_help_sale).performClick();
        idle();
        assertEquals(5, shown(home));
        assertEquals("助销", title(home));
        home.findViewById(R.id.rl_mg_help_sale).performClick();
        assertEquals(com.telnedex.iCar.SAICCar.welcome.WelcomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rl_rongwei_help_sale).performClick();
        assertEquals(com.telnedex.iCar.RongWeiCar.welcome.WelcomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
