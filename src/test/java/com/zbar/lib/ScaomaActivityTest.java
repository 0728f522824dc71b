/*
 * An end-to-end Robolectric check-in flow. A student opens a class's detail and starts the
 * scanner, then types a sign-in code and submits it. The resulting `ScaomaActivity` sends the
 * sign-in and, after one second, finishes and opens `HomeActivity`. The test follows that intent
 * to Home and checks that the sign-in history screen lists the new entry with the server's sign-in
 * time. `page` and `shown` are borrowed from `HomeActivityTest` to reach Home's pages.
 */
package com.zbar.lib;

import static com.telnedex.iCar.saicmobile.home.HomeActivityTest.page;
import static com.telnedex.iCar.saicmobile.home.HomeActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.HomeActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonDetailActivity;
import com.telnedex.iCar.saicmobile.me.registration.RegistrationActivity;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Trainings;

@RunWith(RobolectricTestRunner.class)
public class ScaomaActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * A student on a class's detail scans the teacher's code: the server signs the student in,
     * the result returns to Home on the Me tab, and the sign-in history lists it.
     */
    @Test
    public void studentsCheckInIsTakenAndShowsInTheSignInHistory() throws Exception {
        Constant.account = "student01";
        // Marks the user as a student with a display name; `commit()` writes before the activities
        // read these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit()
                .putBoolean("isTeacher", false).putString("username", "李明").commit();
        ResTraining training = StandInServer.GSON.fromJson(Trainings.training(9102), ResTraining.class);
        OffLessonDetailActivity detail = Robolectric.buildActivity(OffLessonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OffLessonDetailActivity.class)
                        .putExtra("resTraining", training).putExtra("flag", "false")).setup().get();
        // The scan button is found through the window rather than the content view.
        detail.getWindow().findViewById(R.id.search).performClick();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) scanner.findViewById(android.R.id.input)).setText("ICAR-SIGN-T01-5830");
        scanner.findViewById(android.R.id.button1).performClick();

        // The count is taken before `ScaomaActivity` is built, because that activity makes the
        // sign-in request.
        int signs = Trainings.signIns("student01").size();
        ScaomaActivity result = Robolectric.buildActivity(ScaomaActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        Wait.forTasks();
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_commit_success).getVisibility());
        List<JsonObject> signed = Trainings.signIns("student01");
        assertEquals(signs + 1, signed.size());

        // One second of looper time lets the result screen finish and start Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(result.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        Wait.forTasks();
        // `shown` reports page 4, the index used with `page` on the next line.
        assertEquals(4, shown(home));
        page(home, 4).findViewById(R.id.re_me_icon2).performClick();
        RegistrationActivity history = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Wait.forTasks();
        ListView list = history.findViewById(R.id.list_me_registration);
        assertEquals(signs + 1, list.getCount());
        // The new entry is appended last, so it sits at index `signs`.
        View row = list.getAdapter().getView(signs, null, list);
        assertEquals("新车型产品知识", ((TextView) row.findViewById(R.id.tv_sign_title)).getText().toString());
        // The row shows the "signTime" string exactly as the server stored it.
        assertEquals(signed.get(signs).get("signTime").getAsString(),
                ((TextView) row.findViewById(R.id.tv_sign_time)).getText().toString());
    }
}
