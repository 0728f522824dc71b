/*
 * Robolectric tests of training rating through `CommentActivity`, launched the way a row of
 * `OffLineListAdapter` launches it. `rateFromAttendedList` builds the adapter for one training on
 * a bare `Activity` and clicks the row's rating icon. `rateAndSubmit` sets four stars on every
 * item, adds text and submits. The test rates once and checks the toast and the comment stored on
 * the server. It then checks that reopening shows the already-rated state, and that submitting
 * again with the first intent is refused by the server.
 */
package com.telnedex.iCar.saicmobile.train.video.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonDetailActivityTest;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLineListAdapter;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Comments;
import standin.StandInServer;
import standin.Trainings;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The rating icon of the training's row as the attended list shows it (OffLineListAdapter). */
    private static Intent rateFromAttendedList(Activity list, long trainId) {
        // The one-element list is parsed from the `Trainings` JSON with `StandInServer.GSON`.
        OffLineListAdapter rows = new OffLineListAdapter(list,
                Arrays.asList(StandInServer.GSON.fromJson(Trainings.training(trainId), ResTraining.class)));
        rows.setTag(true);
        // Calling `getView` with null `convertView` and parent inflates a new row, whose icon
        // click starts the comment screen.
        rows.getView(0, null, null).findViewById(R.id.img_news_item).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Rates every item with four of five stars and submits. */
    private static CommentActivity rateAndSubmit(Intent intent) throws Exception {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Wait.forTasks();
        ListView items = activity.findViewById(R.id.lv_comment_standard);
        // Waits until all four item rows are laid out before touching them.
        Wait.until(() -> items.getChildCount() == 4);
        assertEquals("讲师表达", ((TextView) items.getChildAt(0).findViewById(R.id.tv_commet_standard)).getText().toString());
        for (int i = 0; i < items.getChildCount(); i++) {
            View stars = items.getChildAt(i).findViewById(R.id.ratintBar);
            long t = SystemClock.uptimeMillis();
            // A touch at 70% of a five-star bar falls in the fourth star (60–80%). The arguments
            // are `MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)`.
            stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        }
        ((EditText) activity.findViewById(R.id.et_comment_content)).setText("讲得清楚");
        activity.findViewById(R.id.btn_video_comment).performClick();
        Wait.forTasks();
        return activity;
    }

    @Test
    public void aTrainingIsRatedOnceFromTheAttendedListAndRefusedTheSecondTime() throws Exception {
        // Signs in student01 through `OffLessonDetailActivityTest`'s helper.
        OffLessonDetailActivityTest.login("student01", false);
        // A bare `Activity` serves as the context the row starts the comment screen from.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        Intent first = rateFromAttendedList(list, 9201);
        // On first open, "falge" is true and "flag_activity" is false, so the form is shown.
        assertTrue(first.getBooleanExtra("falge", false));
        assertFalse(first.getBooleanExtra("flag_activity", true));
        CommentActivity rated = rateAndSubmit(first);
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(rated.isFinishing());
        // The comment is looked up by account and the "trainId" key with value 502.
        JsonObject stored = Comments.comment("student01", "trainId", 502);
        assertNotNull(stored);
        assertEquals("讲得清楚", stored.get("content").getAsString());
        assertEquals(301, stored.get("teachId").getAsInt());
        assertEquals("{\"code\":\"T02\",\"score\":20}", stored.getAsJsonArray("scores").get(3).toString());

        // This device remembers it: the form no longer shows.
        Intent again = rateFromAttendedList(list, 9201);
        // The second open from the list sets "flag_activity", which makes the screen show the
        // rated message and hide submit.
        assertTrue(again.getBooleanExtra("flag_activity", false));
        CommentActivity done = Robolectric.buildActivity(CommentActivity.class, again).setup().get();
        assertEquals("该课程已经被评论过", ((TextView) done.findViewById(R.id.tv_train_content)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.btn_video_comment).getVisibility());

        // Another device, which has no record of it, is refused by the server.
        CommentActivity refused = rateAndSubmit(first);
        assertEquals(Comments.ALREADY, ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }
}
