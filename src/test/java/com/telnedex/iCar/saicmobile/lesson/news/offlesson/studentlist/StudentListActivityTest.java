/*
 * Checks the class roster and the score form that is opened from it. roster() opens the list for a
 * training id and waits for its request. rows() flattens each row to the name, plus the score when
 * the score view is visible. The first test scores a signed-in student, reads the stored record
 * back through Trainings and then reloads the roster. The other tests check that the form refuses
 * incomplete input, using commits() to confirm no CommitOffLineExam call went out. They also check
 * that a non-teacher gets no adapter.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResStudentList;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonDetailActivityTest;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore.StudentScoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Trainings;

@RunWith(RobolectricTestRunner.class)
public class StudentListActivityTest {
    /**
     * Kept for commits(), which counts the score submissions the server has received.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandInServer.start();
    }

    /** The roster as the detail's roster button opens it. */
    private static ActivityController<StudentListActivity> roster(long trainId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentListActivity.class).putExtra("trainId", trainId);
        ActivityController<StudentListActivity> controller = Robolectric.buildActivity(StudentListActivity.class, intent).setup();
        // The rows fill in only after the roster request completes, so callers get a populated
        // list back.
        Wait.forTasks();
        return controller;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Each row as shown: name, and its score when one shows. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_stu_name) + (row.findViewById(R.id.tv_stu_score).getVisibility() == View.VISIBLE
                    ? " " + text(row, R.id.tv_stu_score) : ""));
        }
        return rows;
    }

    private static int commits() {
        // Exact match on the command name; a call with a null cmd never counts.
        return (int) server.calls().stream().filter(c -> "CommitOffLineExam".equals(c.cmd)).count();
    }

    @Test
    public void teacherScoresASignedInStudentAndTheRosterShowsIt() throws Exception {
        OffLessonDetailActivityTest.login("teacher01", true);
        ActivityController<StudentListActivity> controller = roster(9101);
        ListView list = controller.get().findViewById(R.id.lv_student);
        // Signed in and not scored, then passed, then failed, then not signed in.
        assertEquals("[刘洋, 李明 82, 张伟 52, 陈静]", rows(list).toString());

        // Row 3 is the student who has not signed in: a toast appears and no score screen starts.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Wait.until(() -> "暂未签到!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("student03", ((ResStudentList) open.getSerializableExtra("studentList")).getStuAccount());
        // The roster is stopped so the restart below reloads it from the server.
        controller.pause().stop();

        StudentScoreActivity score = Robolectric.buildActivity(StudentScoreActivity.class, open).setup().get();
        Wait.forTasks();
        View content = score.findViewById(android.R.id.content);
        assertEquals("刘洋", text(content, R.id.tv_student_name));
        // A student who has no score yet shows 0.
        assertEquals("0分", text(content, R.id.tv_student_score));
        ListView items = score.findViewById(R.id.lv_score_rule);
        // Waits until the four rule rows exist as list children, since getChildAt can only reach
        // rows that have been laid out.
        Wait.until(() -> items.getChildCount() == 4);
        // Item scores 30 + 26 + 22 + 10 add up to 88, the total entered below.
        String[] given = {"30", "26", "22", "10"};
        for (int i = 0; i < 4; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.et_rule_score)).setText(given[i]);
        }
        ((EditText) score.findViewById(R.id.et_stu_score)).setText("88");
        ((EditText) score.findViewById(R.id.et_stu_remark)).setText("进步明显");
        // One click on the toggle marks the student as passed, which the record below stores as
        // isPass true.
        score.findViewById(R.id.togg_btn_ispass).performClick();
        score.findViewById(R.id.btn_commit_score).performClick();
        Wait.forTasks();
        Wait.until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit the form finishes itself.
        assertTrue(score.isFinishing());

        JsonObject stored = Trainings.record(9101, "student03");
        assertEquals(88, stored.get("gotScore").getAsInt());
        assertTrue(stored.get("isPass").getAsBoolean());
        assertEquals("进步明显", stored.get("remark").getAsString());
        // Item scores come back as doubles keyed by rule code, in the order of the rule rows.
        assertEquals("[{\"code\":\"BS\",\"score\":30.0},{\"code\":\"YL\",\"score\":26.0},{\"code\":\"BX\",\"score\":22.0},{\"code\":\"OTHER\",\"score\":10.0}]",
                stored.get("scores").toString());

        // Back on the roster: the student is among the passed ones with the score and remark.
        controller.restart().start().resume();
        Wait.forTasks();
        // The scored student now sits among the passed rows, ahead of the failed one.
        assertEquals("[李明 82, 刘洋 88, 张伟 52, 陈静]", rows(list).toString());
        assertEquals("进步明显", text(list.getAdapter().getView(1, null, list), R.id.tv_stu_remark));
    }

    @Test
    public void aTotalIsRequiredBeforeAnythingIsSent() throws Exception {
        OffLessonDetailActivityTest.login("teacher01", true);
        ListView list = roster(9201).get().findViewById(R.id.lv_student);
        // Row 1 of the 9201 roster is passed straight to the form together with trainId, without
        // tapping it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentScoreActivity.class)
                .putExtra("studentList", (ResStudentList) list.getAdapter().getItem(1)).putExtra("trainId", 9201L);
        StudentScoreActivity score = Robolectric.buildActivity(StudentScoreActivity.class, intent).setup().get();
        Wait.forTasks();
        // Baseline count, so each check below can show that nothing was sent.
        int before = commits();
        score.findViewById(R.id.btn_commit_score).performClick();
        // With no total entered, the form warns and sends nothing.
        Wait.until(() -> "请输入总分!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, commits());
        assertFalse(score.isFinishing());

        // A total with an item left blank sends nothing either.
        ListView items = score.findViewById(R.id.lv_score_rule);
        Wait.until(() -> items.getChildCount() == 4);
        // Only three of the four item rows are filled; the fourth stays blank.
        for (int i = 0; i < 3; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.et_rule_score)).setText("20");
        }
        ((EditText) score.findViewById(R.id.et_stu_score)).setText("60");
        score.findViewById(R.id.btn_commit_score).performClick();
        Wait.forTasks();
        // A blank item gives a different warning from a missing total.
        assertEquals("请输入分数!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, commits());
        assertFalse(score.isFinishing());
    }

    @Test
    public void onlyTheClassTeacherGetsTheRoster() throws Exception {
        OffLessonDetailActivityTest.login("student01", false);
        ListView list = roster(9101).get().findViewById(R.id.lv_student);
        assertEquals("只有本班讲师可以查看学员名单", ShadowToast.getTextOfLatestToast());
        // The adapter is never set, so the list stays empty.
        assertNull(list.getAdapter());
    }
}
