/*
 * Robolectric tests of the two video players, `VideoActivity` and `NewVideoActivity`. Before each
 * test the account is signed in and `ShadowMediaPlayer` reports every source as 60000 ms, so
 * progress fractions are measured against one minute. `play` builds the intent the course detail
 * screen sends. The tests cover the mobile-data confirmation dialog, the server read count, the
 * progress recorded on back, key handling before playback, and resuming from a saved progress row.
 */
package com.telnedex.iCar.saicmobile.train.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Courses;
import standin.ReadCounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void signedIn() {
        Constant.account = "student01";
        // Every video decodes as one minute long.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The extras the course detail leaves for its play button. */
    static Intent play(Class<?> player, long courseId) {
        ResCourse course = new Gson().fromJson(Courses.course(courseId), ResCourse.class);
        return new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("url", course.getVideoUrl()).putExtra("rescourse", course);
    }

    /** Streaming over mobile data asks first; the read is counted after watch_time; back records. */
    @Test
    public void countsTheReadAfterTheWatchTimeAndRecordsProgressOnBack() throws Exception {
        // The count is taken first and compared relatively, because the server's counts persist
        // across tests in the run.
        int reads = ReadCounts.count("student01", "course", 7001);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, play(VideoActivity.class, 7001)).setup().get();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls until the server has counted exactly one new read. The preference poll after it
        // waits for the activity's "watchFlag".
        Wait.until(() -> ReadCounts.count("student01", "course", 7001) == reads + 1);
        SharedPreferences prefs = activity.getSharedPreferences("frist_name", Context.MODE_PRIVATE);
        Wait.until(() -> prefs.getBoolean("watchFlag", false));

        // Advancing the main looper by 15 s moves playback to about 15000 of 60000 ms, which is
        // the 0.25 progress checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Wait.until(activity::isFinishing);

        JsonObject record = Courses.record("student01", 7001);
        // 15000 / 60000 = 0.25, with a tolerance of 0.01.
        assertEquals(0.25, record.get("progress").getAsDouble(), 0.01);
        assertTrue(record.get("stayTime").getAsDouble() > 0);
        assertEquals(Courses.course(7001).get("watchCount").getAsInt(), prefs.getInt("watchNum", -1));
        Progress row = DbProgress.getInstance(activity).queryProgress("student01", "engine_basics.mp4");
        // The stored position may differ from 15000 ms by up to 1000 ms, allowing for looper
        // timing.
        assertEquals(15000, row.getMses(), 1000);
        assertEquals(60000, row.getLength());
        assertEquals(Long.valueOf(7001), row.getCourseId());
    }

    /** Before anything plays, other keys pass on and the back button leaves. */
    @Test
    public void backButtonLeavesBeforePlaybackAndOtherKeysPassOn() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, play(VideoActivity.class, 7001)).setup().get();
        // False means the activity leaves the volume key to default handling.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.findViewById(R.id.ibback).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The platform player, opened by intent, resumes where the account's progress row stands. */
    @Test
    public void newVideoActivityResumesAtTheSavedPosition() {
        // A saved row at 42000 of 60000 ms for this account and file, which the player should
        // resume from.
        DbProgress.getInstance(RuntimeEnvironment.getApplication()).insertProgress(42000, 60000, "new_models.mp4",
                "新车型介绍", null, "http://downloads.example:8080/files/courses/new_models.mp4", "student01", "7006");
        NewVideoActivity activity = Robolectric.buildActivity(NewVideoActivity.class, play(NewVideoActivity.class, 7006)).setup().get();
        // Confirming the dialog, then idling the looper, runs the posted work that sets the URI
        // and seeks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("http://downloads.example:8080/files/courses/new_models.mp4", shadowOf(video).getVideoURIString());
        assertEquals(42000, video.getCurrentPosition());
    }

    /** A device without Wi-Fi is on mobile data: both players open a streamed video and ask first. */
    @Test
    public void aDeviceWithoutWifiOpensThePlayerAndAsksFirst() {
        // Clearing the Wi-Fi network info makes the device look as if it is on mobile data.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Robolectric.buildActivity(NewVideoActivity.class, play(NewVideoActivity.class, 7006)).setup();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前使用是3G/4G网络，请确认是否要继续观看视频", shadowOf(first).getMessage());

        Robolectric.buildActivity(VideoActivity.class, play(VideoActivity.class, 7001)).setup();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Two different dialogs show that each player raised its own prompt.
        assertNotSame(first, second);
        assertEquals("当前使用是3G/4G网络，请确认是否要继续观看视频", shadowOf(second).getMessage());
    }
}
