package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentlist.StudentListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Trainings;

@RunWith(RobolectricTestRunner.class)
public class OffLessonDetailActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandInServer.start();
    }

    /** The detail as the course list opens it. */
    private static ActivityController<OffLessonDetailActivity> open(long trainId) {
        ResTraining training = StandInServer.GSON.fromJson(Trainings.training(trainId), ResTraining.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffLessonDetailActivity.class)
                .putExtra("resTraining", training).putExtra("flag", "false");
        return Robolectric.buildActivity(OffLessonDetailActivity.class, intent).setup();
    }

    private static long reads(String account, long tid) {
        return server.calls().stream().filter(c -> "ReadCount".equals(c.cmd)
                && account.equals(c.account()) && "train".equals(c.text("type"))
                && String.valueOf(tid).equals(c.text("rid"))).count();
    }

    @Test
    public void studentReadsThePageChecksInByScanAndTheReadIsCountedAfterItsWatchTime() throws Exception {
        OffLessonActivityTest.login("student01", false);
        long before = reads("student01", 502);
        ActivityController<OffLessonDetailActivity> detail = open(9201);
        OffLessonDetailActivity activity = detail.get();
        WebView page = activity.findViewById(R.id.wv_off_lesson);
        assertEquals(Trainings.training(9201).get("contentUrl").getAsString(), shadowOf(page).getLastLoadedUrl());
        // watch_time is 1 s: nothing is counted at once, one read once it has passed.
        assertEquals(before, reads("student01", 502));
        Wait.until(() -> reads("student01", 502) == before + 1);

        ImageView scan = (ImageView) activity.getWindow().findViewById(R.id.search);
        assertEquals(R.drawable.saoma, shadowOf(scan.getDrawable()).getCreatedFromResId());
        scan.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zbar.lib.CaptureActivity", capture.getComponent().getClassName());
        assertEquals(9201L, capture.getLongExtra("trainId", 0));

        // Leaving before the watch time counts nothing.
        detail.pause().stop().destroy();
        ActivityController<OffLessonDetailActivity> left = open(9201);
        left.pause();
        Thread.sleep(1300);
        Wait.forTasks();
        assertEquals(before + 1, reads("student01", 502));
    }

    @Test
    public void teacherOpensTheClassRoster() throws Exception {
        OffLessonActivityTest.login("teacher01", true);
        OffLessonDetailActivity activity = open(9101).get();
        ImageView roster = (ImageView) activity.getWindow().findViewById(R.id.search);
        assertEquals(R.drawable.ico_lab, shadowOf(roster.getDrawable()).getCreatedFromResId());
        roster.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9101L, open.getLongExtra("trainId", 0));
    }
}
