/*
 * Covers the offline-training list for a student, a teacher and a list handed in by the calendar.
 * Without a listTrain extra the screen fetches its trainings, and listRequests counts those
 * fetches. With the extra it shows the given trainings and makes no fetch. rows() flattens each
 * row to title|date with |score added when the score view shows, so checks compare plain strings.
 * Tapping a row starts either the score screen or the training detail, and the tests inspect the
 * started intent. login from OffLessonDetailActivityTest sets the account and the isTeacher
 * preference before each screen is built.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore.StudentScoreActivity;
import com.telnedex.iCar.saicmobile.scroe.StudentScore;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Trainings;

@RunWith(RobolectricTestRunner.class)
public class OffLessonActivityTest {
    /**
     * Kept so listRequests can read the calls the server has received.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandInServer.start();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows the list shows: name, then date and score as shown. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The score part is added only when its view is visible, so a row reads as title|day,
            // or as title|day|score when a score shows.
            rows.add(text(row, R.id.lesson_title) + "|" + text(row, R.id.lesson_date)
                    + (row.findViewById(R.id.lesson_score).getVisibility() == View.VISIBLE ? "|" + text(row, R.id.lesson_score) : ""));
        }
        return rows;
    }

    private static int listRequests() {
        // Counts calls whose cmd ends in OfflineTraining; String.valueOf turns a null cmd into the
        // text "null" instead of throwing.
        return (int) server.calls().stream().filter(c -> String.valueOf(c.cmd).endsWith("OfflineTraining")).count();
    }

    @Test
    public void studentSeesAllTrainingsThenTheAttendedOnesWithScores() throws Exception {
        OffLessonDetailActivityTest.login("student01", false);
        OffLessonActivity activity = Robolectric.buildActivity(OffLessonActivity.class).setup().get();
        Wait.forTasks();
        ListView list = activity.findViewById(R.id.offlistview);
        // The first ten characters of the training's start value are taken as the date the row
        // should show.
        String day9101 = Trainings.training(9101).get("start").getAsString().substring(0, 10);
        List<String> all = rows(list);
        assertEquals(4, all.size());
        assertEquals("新车型产品知识|" + day9101, all.get(0));
        assertEquals("售后服务礼仪", all.get(1).split("\\|")[0]);
        assertEquals("二手车评估", all.get(3).split("\\|")[0]);

        // Switching to the attended tab makes a new list request, so the rows below are read only
        // after it completes.
        activity.findViewById(R.id.rb_canjia).performClick();
        Wait.forTasks();
        List<String> attended = rows(list);
        assertTrue(attended.contains("新车型产品知识|" + day9101 + "|82分"));
        // An attended course without a score keeps its score view visible but empty, so the
        // flattened row ends in a bare |.
        assertTrue(attended.get(1).startsWith("售后服务礼仪|") && attended.get(1).endsWith("|"));
        assertFalse(attended.toString().contains("二手车评估"));

        // An attended course opens the account's own score (StudentScoreActivityTest goes on from there).
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Waited on because the score screen's intent is checked only after the tap's request has
        // completed.
        Wait.forTasks();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentScoreActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("false", open.getStringExtra("isTeacher"));
        assertEquals("82", ((StudentScore) open.getSerializableExtra("studentScor")).getScore());
    }

    @Test
    public void teacherSeesOwnClassesAndOpensOneWithItsRosterButton() throws Exception {
        OffLessonDetailActivityTest.login("teacher01", true);
        OffLessonActivity activity = Robolectric.buildActivity(OffLessonActivity.class).setup().get();
        Wait.forTasks();
        ListView list = activity.findViewById(R.id.offlistview);
        List<String> classes = rows(list);
        assertEquals(3, classes.size());
        assertFalse(classes.toString().contains("二手车评估"));

        // Row 2 of the teacher's three classes is training 9102; the flag extra travels as the
        // string "false".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OffLessonDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("false", open.getStringExtra("flag"));
        assertEquals(Long.valueOf(9102), ((ResTraining) open.getSerializableExtra("resTraining")).getTrainId());
    }

    @Test
    public void aListFromTheCalendarShowsWithoutARequestAndItsRowsOpen() throws Exception {
        OffLessonDetailActivityTest.login("student01", false);
        // Taken before the screen opens so that any request it made would show up as a difference.
        int calls = listRequests();
        OffLessonActivity activity = fromCalendar(9201);
        ListView list = activity.findViewById(R.id.offlistview);
        assertEquals(1, list.getCount());
        assertEquals(calls, listRequests());
        // Shown as the 已参加 tab shows its rows: with the comment icon.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_news_item).getVisibility());

        // Tapping the row looks up the signed-in student's own score, which carries both the
        // student's and the teacher's names.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Wait.forTasks();
        StudentScore own = (StudentScore) shadowOf(activity).getNextStartedActivity().getSerializableExtra("studentScor");
        assertEquals("李明", own.getEmpName());
        assertEquals("王老师", own.getTeaName());
    }

    /** The screen as the calendar opens it, with the one class. */
    private static OffLessonActivity fromCalendar(long trainId) {
        // Wraps the one training in an ArrayList, the type the listTrain extra is read back as.
        ArrayList<ResTraining> arranged = new ArrayList<ResTraining>();
        arranged.add(StandInServer.GSON.fromJson(Trainings.training(trainId), ResTraining.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffLessonActivity.class)
                .putExtra("listTrain", arranged);
        return Robolectric.buildActivity(OffLessonActivity.class, intent).setup().get();
    }

    @Test
    public void aScoreTheServerRefusesShowsItsErrorAndOpensNothing() throws Exception {
        // The calendar's list brought back after the app was restarted, when no account is signed in.
        OffLessonDetailActivityTest.login(null, false);
        OffLessonActivity activity = fromCalendar(9201);
        ListView list = activity.findViewById(R.id.offlistview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Wait.forTasks();
        assertEquals("没有该学员的成绩", ShadowToast.getTextOfLatestToast());
        // The refused lookup starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
