/*
 * Checks that a logged-in student sees their own class score on StudentScoreActivity and cannot
 * edit it. ownScore first asks the server for the score with a TrainingClassScore request. The
 * score is handed to the activity in its intent, with an isTeacher flag of "false". After
 * Wait.forTasks lets background work finish, the test reads the header fields. It then builds the
 * four rows of the rule list through its adapter, compares each item's name and given score, and
 * confirms each score field is disabled.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.BasePacket;
import com.telnedex.iCar.saicmobile.json.HttpClient;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonDetailActivityTest;
import com.telnedex.iCar.saicmobile.scroe.StudentScore;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StudentScoreActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so the request in ownScore and the activity's
        // own calls have a server to answer them.
        StandInServer.start();
    }

    private static String text(View parent, int id) {
        // The cast is unchecked: an id missing from parent gives a NullPointerException, and an id
        // that is not a TextView gives a ClassCastException, rather than a value.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The student's own score in a class, asked and read as the attended list does before it opens this screen. */
    private static StudentScore ownScore(long trainId) {
        BasePacket packet = new BasePacket();
        // Map.of rejects null values, so Constant.account must already be non-null here. The class
        // id travels as a string.
        packet.setPayload(Map.of("cmd", "TrainingClassScore", "account", Constant.account, "tClass_id", String.valueOf(trainId)));
        Gson gson = new Gson();
        // The reply is read first as the generic Res envelope.
        Res res = gson.fromJson(HttpClient.getInstance().postRequest("http://api.example:8080/icarapp/elearning", packet), Res.class);
        // Writing the payload back to JSON and reading it again lets Gson bind it to StudentScore.
        return gson.fromJson(gson.toJson(res.getPayload()), StudentScore.class);
    }

    @Test
    public void studentSeesOwnScoreReadOnly() throws Exception {
        OffLessonDetailActivityTest.login("student01", false);
        // The extra keys must match what the activity reads, spelling "studentScor" included, and
        // isTeacher is the string "false", not a boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentScoreActivity.class)
                .putExtra("studentScor", ownScore(9101)).putExtra("isTeacher", "false");
        StudentScoreActivity score = Robolectric.buildActivity(StudentScoreActivity.class, intent).setup().get();
        // Views are read only after the activity's background tasks have finished.
        Wait.forTasks();
        View content = score.findViewById(android.R.id.content);
        assertEquals("李明", text(content, R.id.tv_student_name));
        assertEquals("上海浦东店", text(content, R.id.tv_student_sale));
        assertEquals("82分", text(content, R.id.tv_student_score));
        assertEquals("表现良好", text(content, R.id.et_stu_remark));
        // With isTeacher "false", the commit button is hidden and the total score field is
        // disabled.
        assertEquals(View.INVISIBLE, score.findViewById(R.id.btn_commit_score).getVisibility());
        assertFalse(score.findViewById(R.id.et_stu_score).isEnabled());
        // The check items with the scores given on each (StudentSetScoreAdapter), not editable.
        ListView items = score.findViewById(R.id.lv_score_rule);
        // Adapter order of the four rule rows. Their given scores add up to the total above: 28 +
        // 27 + 18 + 9 = 82.
        String[] names = {"笔试", "演练", "表现", "其他"};
        String[] given = {"28", "27", "18", "9"};
        for (int i = 0; i < 4; i++) {
            // Each row is built through getView with a null convertView, so the check does not
            // depend on the ListView having laid out its children.
            View row = items.getAdapter().getView(i, null, items);
            assertEquals(names[i], text(row, R.id.tv_rule_content));
            assertEquals(given[i], text(row, R.id.et_rule_score));
            assertFalse(row.findViewById(R.id.et_rule_score).isEnabled());
        }
    }
}
