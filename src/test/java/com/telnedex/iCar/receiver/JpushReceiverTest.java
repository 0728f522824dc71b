/*
 * Checks that a push message delivered as a broadcast opens the right screen. push() builds the
 * message-received intent, sends it, runs the main looper and returns the activity the receiver
 * started. Each test then builds that activity from the returned intent and reads its title bar
 * and content. An empty extra opens MessageActivity, and an extra carrying a resMicroCourse object
 * opens JpushMessageDetailActivity with the course's content page loaded. StandInServer is started
 * once for the class before any test runs.
 */
package com.telnedex.iCar.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnedex.iCar.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Delivers a push as the push service does and returns the screen it opened. */
    private static Intent push(String title, String message, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the application's package name, so the broadcast reaches the receiver
        // registered for this app; the title and message go in the extras the receiver reads.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message);
        // A null extra leaves EXTRA_EXTRA out of the intent instead of putting a null into it.
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(intent);
        // The broadcast is handled on the main looper, so the looper must be idled first;
        // otherwise no activity has been started yet and the read below finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The title sits in the window's title bar rather than the content view, so it is looked up
     * through getWindow().
     */
    private static String title(Activity screen) {
        return ((TextView) screen.getWindow().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aPlainMessageOpensMessageActivityShowingIt() {
        // An empty JSON object as the extra carries no course, so the receiver handles the push as
        // a plain text message.
        Intent open = push("培训提醒", "明天九点在二楼会议室开课。", "{}");
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("培训提醒", title(screen));
        assertEquals("明天九点在二楼会议室开课。",
                ((TextView) screen.findViewById(R.id.tv_message_item)).getText().toString());
    }

    @Test
    public void aMicroCourseOpensItsPage() {
        String page = "http://api.example:8080/files/news/course-201.html";
        Intent open = push("新课推送", "新车型卖点速览", "{\"resMicroCourse\":{\"microCourseId\":201,"
                + "\"title\":\"新车型卖点速览\",\"contentUrl\":\"" + page + "\",\"orginalUrl\":\"\"}}");
        assertEquals(JpushMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<JpushMessageDetailActivity> screen =
                Robolectric.buildActivity(JpushMessageDetailActivity.class, open).setup();
        assertEquals("新车型卖点速览", title(screen.get()));
        WebView web = screen.get().findViewById(R.id.wv_day_learn);
        // The loaded URL must be the extra's contentUrl, not its empty orginalUrl.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Pausing the controller at the end runs the screen's onPause with the page already
        // loaded.
        screen.pause();
    }
}
