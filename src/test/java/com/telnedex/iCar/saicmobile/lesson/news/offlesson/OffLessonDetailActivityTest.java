/*
 * Tests the offline-training detail screen and also supplies the login and offline helpers used by
 * the other offline-lesson tests. A student's view loads the training's content URL and counts one
 * read once the watch time has passed. It also offers a scan button, while a teacher's view shows
 * a roster button in the same place. Reads are checked through ReadCounts, keyed by account, kind
 * and id. Each visit is built by open() from the server's training JSON.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentlist.StudentListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.ReadCounts;
import standin.StandInServer;
import standin.Trainings;

@RunWith(RobolectricTestRunner.class)
public class OffLessonDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Signs in as the login leaves it: the account, and the teacher flag in the preferences. */
    public static void login(String account, boolean teacher) {
        // Each screen reads the account and flag when it is built, so login has to run before the
        // activity is built; commit() writes the preference synchronously.
        Constant.account = account;
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE)
                .edit().putBoolean("isTeacher", teacher).commit();
    }

    /** Takes the device off the network as the screen sees it: neither wifi nor mobile data connected. */
    public static void offline(Context screen) {
        ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Each type gets a disconnected NetworkInfo instead of being removed, so lookups still
            // return an object that reports no connection.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The detail as the course list opens it. */
    private static ActivityController<OffLessonDetailActivity> open(long trainId) {
        // Parsed with the server's own Gson and passed as resTraining with flag "false", as the
        // list does when a row is tapped.
        ResTraining training = StandInServer.GSON.fromJson(Trainings.training(trainId), ResTraining.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffLessonDetailActivity.class)
                .putExtra("resTraining", training).putExtra("flag", "false");
        return Robolectric.buildActivity(OffLessonDetailActivity.class, intent).setup();
    }

    @Test
    public void studentReadsThePageChecksInByScanAndTheReadIsCountedAfterItsWatchTime() throws Exception {
        login("student01", false);
        // Reads of training 9201 are counted under id 502, so the baseline is taken for that id.
        int before = ReadCounts.count("student01", "train", 502);
        ActivityController<OffLessonDetailActivity> detail = open(9201);
        OffLessonDetailActivity activity = detail.get();
        WebView page = activity.findViewById(R.id.wv_off_lesson);
        assertEquals(Trainings.training(9201).get("contentUrl").getAsString(), shadowOf(page).getLastLoadedUrl());
        // watch_time is 1 s: nothing is counted at once, one read once it has passed.
        assertEquals(before, ReadCounts.count("student01", "train", 502));
        // Polls until the one-second watch time has passed and exactly one read has landed.
        Wait.until(() -> ReadCounts.count("student01", "train", 502) == before + 1);

        ImageView scan = (ImageView) activity.getWindow().findViewById(R.id.search);
        // The scan icon marks the student version; the teacher test checks ico_lab on the same
        // view.
        assertEquals(R.drawable.saoma, shadowOf(scan.getDrawable()).getCreatedFromResId());
        scan.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zbar.lib.CaptureActivity", capture.getComponent().getClassName());
        // 0 is only the default for a missing extra, so this also fails if trainId is absent.
        assertEquals(9201L, capture.getLongExtra("trainId", 0));

        // Leaving before the watch time counts nothing.
        detail.pause().stop().destroy();
        ActivityController<OffLessonDetailActivity> left = open(9201);
        // Paused right after opening, then slept 1.3 s, longer than the 1 s watch time; the count
        // must still be before + 1.
        left.pause();
        Thread.sleep(1300);
        Wait.forTasks();
        assertEquals(before + 1, ReadCounts.count("student01", "train", 502));
        // Back on it offline, the count due after the watch time only warns.
        offline(left.get());
        left.resume();
        // Polled because the toast only appears once the watch time has run again after resume.
        Wait.until(() -> "网络连接失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teacherOpensTheClassRoster() throws Exception {
        login("teacher01", true);
        OffLessonDetailActivity activity = open(9101).get();
        ImageView roster = (ImageView) activity.getWindow().findViewById(R.id.search);
        // ico_lab marks the teacher version of the same button the student sees as a scan icon.
        assertEquals(R.drawable.ico_lab, shadowOf(roster.getDrawable()).getCreatedFromResId());
        roster.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentListActivity.class.getName(), open.getComponent().getClassName());
        // The roster gets the training id under trainId.
        assertEquals(9101L, open.getLongExtra("trainId", 0));
    }
}
