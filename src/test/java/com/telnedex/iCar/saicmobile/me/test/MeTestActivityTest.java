package com.telnedex.iCar.saicmobile.me.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.Exam_Question_Items;
import com.telnedex.iCar.saicmobile.me.test.content.MeTestContentActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Exams;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeTestActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Confirms the dialog on screen and lets the request it starts come back. */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Wait.forTasks();
    }

    /** What examination.html does on handing in: it navigates to a URL holding the answers. */
    private static void handIn(MeTestContentActivity exam, String answers) throws Exception {
        WebView web = exam.findViewById(R.id.web_me_test_item_content);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "file:///android_asset/submit?answers=" + URLEncoder.encode(answers, StandardCharsets.UTF_8.name()));
        confirm();
    }

    /** Opens an exam as the list does, with the exam it got from GetExamDetail. */
    private static MeTestContentActivity open(String examJson) throws Exception {
        Exam_Question_Items exam = new Gson().fromJson(examJson, Exam_Question_Items.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTestContentActivity.class).putExtra("getExam", exam);
        MeTestContentActivity screen = Robolectric.buildActivity(MeTestContentActivity.class, intent).setup().get();
        Wait.forTasks();
        return screen;
    }

    @Test
    public void aSecondCommitOfTheSameExamIsRefused() throws Exception {
        Constant.account = "student01";
        String exam = "{\"examId\":5,\"examTitle\":\"金融保险产品考试\",\"duration\":\"20\"}";
        MeTestContentActivity first = open(exam);
        assertEquals("-1", Exams.taken("student01", 5).get("getScore").getAsString());
        handIn(first, "[{\"questionId\":105,\"answer\":\"A,B,D\"},{\"questionId\":106,\"answer\":\"C\"}]");
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertFalse(shadowOf(first).getResultIntent().getBooleanExtra("back", true));
        assertEquals("50", Exams.taken("student01", 5).get("getScore").getAsString());

        MeTestContentActivity again = open(exam);
        handIn(again, "[{\"questionId\":106,\"answer\":\"B\"}]");
        assertEquals(Exams.ALREADY, ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("50", Exams.taken("student01", 5).get("getScore").getAsString());
    }

    @Test
    public void leavingAnExamByItsBackHandsInTheAnswersSoFar() throws Exception {
        Constant.account = "student01";
        MeTestContentActivity exam = open("{\"examId\":6,\"examTitle\":\"二手车置换知识考试\",\"duration\":\"20\"}");
        exam.getWindow().findViewById(R.id.back).performClick();
        assertEquals("请确认是否返回？返回后本场考试作废",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals("0", Exams.taken("student01", 6).get("getScore").getAsString());
        assertTrue(exam.isFinishing());
    }
}
