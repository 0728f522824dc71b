/*
 * Robolectric tests of the course detail screen, `TrainVideoActivity`. `open` parses a course from
 * the `Courses` JSON, stores its watch count in the "frist_name" preferences as the course list
 * does, and launches the screen with the course as the "ResCourse" extra. The first test checks
 * the header text and which viewer the play button starts for each of three courses. The second
 * saves a course for offline use, checks the stored `DbCache` row, and then checks the extras the
 * comment button passes. `@Before` resets static `Constant` values before every test.
 */
package com.telnedex.iCar.saicmobile.train.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.activity.Play;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.db.DbProgress;
import com.telnedex.iCar.saicmobile.home.offline_cache.Offline_CacheActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.train.video.comment.CommentActivity;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanreren.pdfdroid.PdfViewerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Courses;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrainVideoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void signedIn() {
        Constant.account = "student01";
        Constant.CONTENT_HEIGHT = 600;
    }

    /** Opened from a course row: the course list left the course and its watch count. */
    private static TrainVideoActivity open(long courseId) {
        // `Courses.course` yields a JSON object (its "watchCount" is read below), which Gson maps
        // onto `ResCourse`.
        ResCourse course = new Gson().fromJson(Courses.course(courseId), ResCourse.class);
        // `commit()` writes synchronously, so the count is in place before `setup()` lets the
        // activity read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit()
                .putInt("watchNum", course.getWatchCount()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainVideoActivity.class).putExtra("ResCourse", course);
        return Robolectric.buildActivity(TrainVideoActivity.class, intent).setup().get();
    }

    /**
     * `getNextStartedActivity` consumes the queued intent and returns null if the click started
     * nothing.
     */
    private static Intent clickThenNext(TrainVideoActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheCourseAndPlaysItInTheViewerOfItsKind() {
        // A progress row of 30000 out of 120000 ms, which is the 25.0% the header shows below.
        DbProgress.getInstance(RuntimeEnvironment.getApplication()).insertProgress(30000, 120000, "engine_basics.mp4",
                "发动机基础", null, null, "student01", "7001");
        TrainVideoActivity activity = open(7001);
        assertEquals("发动机基础", ((TextView) activity.findViewById(R.id.tvname)).getText().toString());
        assertEquals("认识发动机的构造、工作循环与日常保养要点。", ((TextView) activity.findViewById(R.id.tvcontent)).getText().toString());
        // The expected header joins the duration, the same "watchCount" that `open` stored, the
        // last progress of 30000 / 120000 = 25.0%, and the rating, separated by tabs.
        assertEquals("#视频时长00:04\t观看" + Courses.course(7001).get("watchCount").getAsInt() + "次\t上次观看到25.0%\t4.5",
                ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString());

        Intent video = clickThenNext(activity, R.id.ib_playvideo);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://downloads.example:8080/files/courses/engine_basics.mp4", video.getStringExtra("url"));
        assertEquals(Long.valueOf(7001), ((ResCourse) video.getSerializableExtra("rescourse")).getCourseId());
        // Courses 7002 and 7003 lead to the PDF viewer and to `Play`, so the target depends on the
        // course rather than on the button.
        assertEquals(PdfViewerActivity.class.getName(), clickThenNext(open(7002), R.id.ib_playvideo).getComponent().getClassName());
        assertEquals(Play.class.getName(), clickThenNext(open(7003), R.id.ib_playvideo).getComponent().getClassName());
    }

    /** Save for offline reads the file's size, stores the course's videos row and opens the cache. */
    @Test
    public void saveStoresTheDownloadRowAndOpensTheOfflineCache() throws Exception {
        TrainVideoActivity activity = open(7006);
        activity.findViewById(R.id.trainradio_save).performClick();
        // Saving runs off the main thread, since it reads the file's size first. `peek` leaves the
        // intent queued, so `getNextStartedActivity` below still returns it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent cache = shadowOf(activity).getNextStartedActivity();
        assertEquals(Offline_CacheActivity.class.getName(), cache.getComponent().getClassName());
        CacheModel row = DbCache.getInstance(activity).queryVideo("title", "新车型介绍", "student01");
        // The expected length is the size of the file on disk that the server serves.
        assertEquals(new File("stubs/server/files/courses/new_models.mp4").length(), row.getLength());
        assertEquals("new_models.mp4", row.getName());
        assertEquals("I", row.getState());
        assertEquals(Long.valueOf(7006), row.getCourseId());
        // The save button stays enabled after a successful save.
        assertEquals(true, activity.findViewById(R.id.trainradio_save).isEnabled());

        Intent comment = clickThenNext(activity, R.id.trainradio_comment);
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The default passed is true, so a false result proves these extras were put explicitly as
        // false. That includes the boolean stored under "courseId".
        assertFalse(comment.getBooleanExtra("falge", true));
        assertFalse(comment.getBooleanExtra("courseId", true));
        assertEquals(Long.valueOf(7006), ((ResCourse) comment.getSerializableExtra("trainVideo")).getCourseId());
    }
}
