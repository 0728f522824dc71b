/*
 * Seeds the offline cache as the course detail would for course 7004. It writes a DbCache row
 * holding the video file's full length and puts the file's first 40000 bytes on disk. It then
 * opens Offline_CacheActivity and waits for the resumed download to complete, and checks the
 * bytes, the row's state and the last Range header the server received. Finally it taps the course
 * in the history tab and starts VideoActivity from the intent that tap produced, so the player is
 * checked to open the local file.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.train.video.VideoActivity;
import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Courses;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Offline_CacheActivityTest {
    /**
     * The download and the course data both come from StandInServer, so it must be running before
     * the activity starts.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * The course detail saved the course for offline (its videos row, with the file's length) and an
     * earlier run left the first bytes on disk: the download goes on from there to the end, and the
     * course then plays, from the file, out of the play history.
     */
    @Test
    public void resumesTheDownloadAndPlaysTheFinishedCourseFromTheHistory() throws Exception {
        // The DbCache row, queryVideo and the history are all keyed by this same account.
        Constant.account = "student01";
        ResCourse course = new Gson().fromJson(Courses.course(7004), ResCourse.class);
        // These bytes are what the server sends for the file, and their length is the full size
        // recorded in the row.
        byte[] served = Files.readAllBytes(new File("stubs/server/files/courses/brake_check.mp4").toPath());
        DbCache.getInstance(RuntimeEnvironment.getApplication()).insertOfflineVide(course.getTitle(), "brake_check.mp4",
                served.length, course.getImageUrl(), course.getVideoUrl(), course.getVideoUrl(), "student01", "7004");
        // The file name is appended with no separator added here, forming the path under the
        // VideoCache folder where the download is checked.
        File cached = new File(FileUtils.getSaveImgPath(RuntimeEnvironment.getApplication(), "VideoCache") + "brake_check.mp4");
        // Arrays.copyOf truncates to the first 40000 bytes, leaving a partial file as an
        // interrupted run would.
        Files.write(cached.toPath(), Arrays.copyOf(served, 40000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Offline_CacheActivity.class).putExtra("rescourse", course);
        // setup() carries the activity through create, start and resume, which is where the
        // download begins.
        Offline_CacheActivity activity = Robolectric.buildActivity(Offline_CacheActivity.class, intent).setup().get();
        // The finished download clears the task list and reloads the rows still to download.
        Wait.until(() -> cached.length() == served.length && activity.mTasks.isEmpty());

        // A full match means the remaining bytes were appended at offset 40000 and the first part
        // was not overwritten.
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
        assertEquals("O", DbCache.getInstance(activity).queryVideo("name", "brake_check.mp4", "student01").getState());
        // The last Range the server recorded is open-ended from the length already on disk: 40000
        // bytes cached gives "bytes=40000-", not a restart from 0.
        List<String> ranges = Courses.ranges("brake_check.mp4");
        assertEquals("bytes=40000-", ranges.get(ranges.size() - 1));

        // Switches to the history tab; visibleList then finds the list on the pager's current
        // page.
        activity.findViewById(R.id.rb_canjia).performClick();
        ListView history = visibleList(activity);
        // Scans the adapter for the file's row, since its position in the history is not fixed.
        int at = 0;
        while (!"brake_check.mp4".equals(((Progress) history.getAdapter().getItem(at)).getName())) {
            at++;
        }
        // Builds the row view straight from the adapter, so its texts can be read and it can be
        // clicked without scrolling.
        View row = history.getAdapter().getView(at, null, history);
        assertEquals("刹车系统检查", ((TextView) row.findViewById(R.id.tv_offline_list_item_title)).getText().toString());
        assertEquals("未播放", ((TextView) row.findViewById(R.id.tv_offline_list_item_ps)).getText().toString());
        history.performItemClick(row, at, at);

        // The click only records the intent; the player is then started by hand from that same
        // intent.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(course.getVideoUrl(), play.getStringExtra("url"));
        assertEquals(Long.valueOf(7004), ((ResCourse) play.getSerializableExtra("rescourse")).getCourseId());

        // Records every DataSource the player opens and reports each one as 60000 ms long with no
        // preparation delay.
        List<DataSource> opened = new ArrayList<DataSource>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, play).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Exactly one source is opened, and it is the cached file's path, even though the intent's
        // url extra is the remote video address.
        assertEquals(Arrays.asList(DataSource.toDataSource(cached.getPath())), opened);
        // Pauses the player activity before the test ends.
        player.pause();
    }

    /**
     * Takes the pager child at the current item's index and returns the offline list inside it.
     */
    private static ListView visibleList(Offline_CacheActivity activity) {
        NoScrollViewPager pager = activity.findViewById(R.id.pager);
        return (ListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.listview_offline);
    }
}
