/*
 * Opens TrainExamActivity with no intent extras and checks both tabs: three exams with the first
 * takeable, then a score on the first row after the attended radio button is checked. state builds
 * a row through the MeListView's adapter and reads tv_exam_state, so the same view shows the state
 * on one tab and the score on the other. No Wait.forTasks is called, so the rows must be present
 * as soon as setup returns.
 */
package com.telnedex.iCar.saicmobile.train.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.me.MeListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrainExamActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static String state(TrainExamActivity activity, int row) {
        MeListView list = (MeListView) activity.findViewById(R.id.me_list);
        ListAdapter adapter = list.getAdapter();
        // A null convertView builds a fresh row, so no list layout is needed.
        return ((TextView) adapter.getView(row, null, list).findViewById(R.id.tv_exam_state)).getText().toString();
    }

    /** Opened by intent: the exam tab lists the exams with their state, the attended tab their score. */
    @Test
    public void opensByIntentWithBothTabs() {
        TrainExamActivity activity = Robolectric.buildActivity(TrainExamActivity.class).setup().get();
        assertEquals("考试", ((TextView) activity.getWindow().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((MeListView) activity.findViewById(R.id.me_list)).getAdapter().getCount());
        assertEquals("可以考试", state(activity, 0));

        ((RadioButton) activity.findViewById(R.id.rb_canjia)).setChecked(true);
        // Checking the radio button by setChecked, with no click, is enough for the adapter to
        // show scores.
        assertEquals("92分", state(activity, 0));

        activity.getWindow().findViewById(R.id.back).performClick();
        // The back control in the title bar finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
