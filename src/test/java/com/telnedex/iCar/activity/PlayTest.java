/*
 * Tests the Play screen, which shows an HTML course in a WebView. open() turns a course's JSON
 * into a ResCourse and passes it, together with its video URL, as intent extras. Each test then
 * presses Back and waits for the screen to finish before checking what the server and preferences
 * recorded. The server starts once for the class, and every test runs as student01.
 */
package com.telnedex.iCar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;

import org.junit.Before;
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
public class PlayTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void signedIn() {
        // Constant.account is static, so it is set before each test and both read counts and
        // records are looked up under student01.
        Constant.account = "student01";
    }

    /** The extras the course detail leaves for an .html course. */
    private static ActivityController<Play> open(JsonObject courseData) {
        ResCourse course = new Gson().fromJson(courseData, ResCourse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Play.class)
                .putExtra("url", course.getVideoUrl()).putExtra("rescourse", course);
        return Robolectric.buildActivity(Play.class, intent).setup();
    }

    @Test
    public void showsThePageCountsTheReadAndRecordsTheStayOnBack() throws Exception {
        // Read before the screen opens, so the wait below requires exactly one new read for course
        // 7003.
        int reads = ReadCounts.count("student01", "course", 7003);
        Play activity = open(Courses.course(7003)).get();
        WebView page = activity.findViewById(R.id.wv_play);
        assertEquals("http://downloads.example:8080/files/courses/sales_etiquette.html", shadowOf(page).getLastLoadedUrl());
        // The count is polled for up to ten seconds, with the main looper idled between checks,
        // rather than asserted at once.
        Wait.until(() -> ReadCounts.count("student01", "course", 7003) == reads + 1);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The stay record is checked only after the screen is finishing, which Wait.until reaches
        // by idling the main looper.
        Wait.until(activity::isFinishing);
        assertTrue(Courses.record("student01", 7003).get("stayTime").getAsDouble() > 0);
        SharedPreferences prefs = activity.getSharedPreferences("frist_name", Context.MODE_PRIVATE);
        // The defaults -1 and false make a missing watchNum or watchFlag fail. The saved count
        // must equal the course's watchCount.
        assertEquals(Courses.course(7003).get("watchCount").getAsInt(), prefs.getInt("watchNum", -1));
        assertTrue(prefs.getBoolean("watchFlag", false));
    }

    /** A course the server does not know: the record is refused, the screen says so and closes. */
    @Test
    public void aRefusedRecordIsReportedAndTheScreenCloses() throws Exception {
        JsonObject unknown = Courses.course(7003);
        // Only courseId changes, so course 7999 keeps course 7003's URL and its other fields.
        unknown.addProperty("courseId", 7999);
        ActivityController<Play> controller = open(unknown);
        Play activity = controller.get();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Wait.until(activity::isFinishing);
        assertEquals("提交进度失败!", ShadowToast.getTextOfLatestToast());
        assertNull(Courses.record("student01", 7999));
        controller.pause();
    }
}
