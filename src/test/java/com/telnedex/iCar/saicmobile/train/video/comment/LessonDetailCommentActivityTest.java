/*
 * Robolectric tests of `LessonDetailCommentActivity`, reached from a case's comment button on
 * `CaseShareDetailActivity`. `open` builds the screen from an intent and waits for its items to
 * load. `stars` touches a rating bar at the centre of the wanted star. The test rates both items
 * and checks the stored scores. It then reopens from the detail screen to see the rated state.
 * Last, it reuses the first intent to show that a second rating is refused and leaves the stored
 * scores unchanged.
 */
package com.telnedex.iCar.saicmobile.train.video.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.lesson.caseshare.CaseShareDetailActivity;
import com.telnedex.iCar.saicmobile.me.MeListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Comments;
import standin.Lessons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailCommentActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static LessonDetailCommentActivity open(Intent intent) throws Exception {
        LessonDetailCommentActivity screen = Robolectric.buildActivity(LessonDetailCommentActivity.class, intent).setup().get();
        // Waits for background loading, so the item rows exist when the caller reads them.
        Wait.forTasks();
        return screen;
    }

    /** Touches the star of the row's rating bar that gives it that many stars. */
    private static void stars(MeListView items, int row, int count) {
        View bar = items.getChildAt(row).findViewById(R.id.ratintBar);
        // Aims at the middle of the `count`-th of five stars. With a width of 500 and `count` 4, x
        // = 500 × 3.5 / 5 = 350, inside the 300–400 band of star four.
        float x = bar.getWidth() * (count - 0.5f) / 5;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
    }

    /** T17: a case's comment button opens the rating of its Article items, which the server stores; then this device finds it rated, and another device's second rating is refused. */
    @Test
    public void ratingIsStoredOnceAndRefusedTheSecondTime() throws Exception {
        Constant.account = "student01";
        ResMicroCourse course = new Gson().fromJson(Lessons.course(104), ResMicroCourse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseShareDetailActivity.class)
                .putExtra("resMicroCourse", course);
        CaseShareDetailActivity detail = Robolectric.buildActivity(CaseShareDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.btn_video_comment).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        // A default of true with a result of false shows that "isExit" was put explicitly as
        // false.
        assertFalse(rate.getBooleanExtra("isExit", true));

        LessonDetailCommentActivity screen = open(rate);
        MeListView items = screen.findViewById(R.id.lv_lesson_detail_comment);
        assertEquals(2, items.getChildCount());
        assertEquals("内容质量", ((TextView) items.getChildAt(0).findViewById(R.id.tv_commet_standard)).getText().toString());
        stars(items, 0, 4);
        stars(items, 1, 5);
        screen.findViewById(R.id.btn_lesson_detail_comment).performClick();
        Wait.forTasks();
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Stored scores are 20 per star here: four stars give 80 and five give 100, in item order.
        assertEquals("[{\"code\":\"A01\",\"score\":80},{\"code\":\"A02\",\"score\":100}]",
                Comments.comment("student01", "microId", 104).get("scores").toString());

        detail.findViewById(R.id.btn_video_comment).performClick();
        // Reopening from the detail screen marks the course as rated on this device, so the form
        // is replaced by the message.
        LessonDetailCommentActivity rated = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("该课程已经被评论过", ((TextView) rated.findViewById(R.id.tv_lesson_content)).getText().toString());
        assertEquals(View.GONE, rated.findViewById(R.id.btn_lesson_detail_comment).getVisibility());

        // Another device has no local record and opens the form again.
        LessonDetailCommentActivity other = open(rate);
        stars((MeListView) other.findViewById(R.id.lv_lesson_detail_comment), 0, 1);
        other.findViewById(R.id.btn_lesson_detail_comment).performClick();
        Wait.forTasks();
        assertEquals(Comments.ALREADY, ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        // The first score is still 80, not the 20 that one star would give, so the refused rating
        // did not overwrite the stored one.
        assertEquals(80, Comments.comment("student01", "microId", 104).getAsJsonArray("scores").get(0).getAsJsonObject().get("score").getAsInt());
    }
}
