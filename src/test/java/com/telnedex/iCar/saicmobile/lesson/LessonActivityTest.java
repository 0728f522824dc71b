/*
 * Starts LessonActivity on its own and checks that it lists five lesson rows. Tapping the fifth,
 * whose title is read first, must launch OffLessonActivity.
 */
package com.telnedex.iCar.saicmobile.lesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** L14, started by intent (no code starts it): the lesson rows, the fifth opens the offline courses. */
    @Test
    public void rowsShowAndTheFifthOpensTheOfflineCourses() {
        // Built with no intent extras and no server data, so the five rows come from the activity
        // itself.
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.lesson_list);
        assertEquals(5, rows.getCount());
        assertEquals("活动招募", Rows.text(rows, 4, R.id.lesson_title));
        Rows.tap(rows, 4);
        // Only the next started intent is checked; OffLessonActivity itself is never created.
        assertEquals(OffLessonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
