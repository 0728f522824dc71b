/*
 * Covers the exam list, taking an exam and reviewing a taken one, and reads the server's stored
 * results through Exams. An exam is opened by building MeTestContentActivity with an
 * Exam_Question_Items parsed from JSON. Handing in is simulated by passing a submit URL to the
 * WebView's client, then confirm presses the dialog's positive button, runs the main looper and
 * waits for tasks so the server's reply has been handled. Exams.taken gives null for an exam the
 * account never opened. After opening, it gives a record whose getScore is "-1", which the graded
 * score replaces on hand-in. The list tests reach the inner ListView of the pull-to-refresh list
 * through Rows, where position 0 is the header.
 */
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
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.Exam_Question_Items;
import com.telnedex.iCar.saicmobile.lesson.Rows;
import com.telnedex.iCar.saicmobile.me.test.content.MeAlreadyTestContentActivity;
import com.telnedex.iCar.saicmobile.me.test.content.MeTestContentActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // Runs the work the click posted on the main thread, so the request it starts exists
        // before Wait.forTasks waits for it.
        shadowOf(Looper.getMainLooper()).idle();
        Wait.forTasks();
    }

    /** What examination.html does on handing in: it navigates to a URL holding the answers. */
    private static void handIn(MeTestContentActivity exam, String answers) throws Exception {
        WebView web = exam.findViewById(R.id.web_me_test_item_content);
        // The answers JSON is URL-encoded, so its quotes, braces and commas arrive as a single
        // query value.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "file:///android_asset/submit?answers=" + URLEncoder.encode(answers, StandardCharsets.UTF_8.name()));
        // Every hand-in ends with the confirmation dialog, so confirm must follow.
        confirm();
    }

    /** Opens an exam as the list does, with the exam it got from GetExamDetail. */
    private static MeTestContentActivity open(String examJson) throws Exception {
        Exam_Question_Items exam = new Gson().fromJson(examJson, Exam_Question_Items.class);
        // "getExam" is the extra the exam screen reads its exam from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTestContentActivity.class).putExtra("getExam", exam);
        // setup alone is enough to register the attempt on the server, which the "-1" score checks
        // in the tests show.
        MeTestContentActivity screen = Robolectric.buildActivity(MeTestContentActivity.class, intent).setup().get();
        Wait.forTasks();
        return screen;
    }

    @Test
    public void aSecondCommitOfTheSameExamIsRefused() throws Exception {
        Constant.account = "student01";
        String exam = "{\"examId\":5,\"examTitle\":\"金融保险产品考试\",\"duration\":\"20\"}";
        MeTestContentActivity first = open(exam);
        // Opening exam 5 already records an attempt, with "-1" as the score until hand-in.
        assertEquals("-1", Exams.taken("student01", 5).get("getScore").getAsString());
        // Questions 105 and 106 are graded by the server; together they give 50.
        handIn(first, "[{\"questionId\":105,\"answer\":\"A,B,D\"},{\"questionId\":106,\"answer\":\"C\"}]");
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // A back extra of false marks an exit by hand-in; the review screen's back button sets it
        // to true.
        assertFalse(shadowOf(first).getResultIntent().getBooleanExtra("back", true));
        assertEquals("50", Exams.taken("student01", 5).get("getScore").getAsString());

        MeTestContentActivity again = open(exam);
        handIn(again, "[{\"questionId\":106,\"answer\":\"B\"}]");
        // A second hand-in of the same exam shows the server's refusal. The screen finishes with
        // RESULT_CANCELED, and the stored score stays at the first attempt's 50.
        assertEquals(Exams.ALREADY, ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("50", Exams.taken("student01", 5).get("getScore").getAsString());
    }

    @Test
    public void leavingAnExamByItsBackHandsInTheAnswersSoFar() throws Exception {
        Constant.account = "student01";
        MeTestContentActivity exam = open("{\"examId\":6,\"examTitle\":\"二手车置换知识考试\",\"duration\":\"20\"}");
        // The back control is looked up through the window, because it sits in the title bar.
        exam.getWindow().findViewById(R.id.back).performClick();
        assertEquals("请确认是否返回？返回后本场考试作废",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        // Confirming leaving hands in no answers, so the stored score becomes "0" rather than
        // staying "-1".
        assertEquals("0", Exams.taken("student01", 6).get("getScore").getAsString());
        assertTrue(exam.isFinishing());
    }

    /** The exam list's rows, as the list shows them (the pull header is position 0). */
    private static ListView rows(MeTestActivity list) {
        return Rows.inner((PullToRefreshListView) list.findViewById(R.id.me_list));
    }

    /** The list position of the exam with that title, or -1. */
    private static int position(ListView rows, String title) {
        // Positions run from 1 to Rows.items inclusive, because position 0 is the pull header. A
        // title not found gives -1.
        for (int i = 1; i <= Rows.items(rows); i++) {
            if (title.equals(((Exam_Question_Items) rows.getItemAtPosition(i)).getExamTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void examListShowsAllExamsByPagesAndTheAttendedOnes() throws Exception {
        Constant.account = "student01";
        MeTestActivity list = Robolectric.buildActivity(MeTestActivity.class).setup().get();
        Wait.forTasks();
        ListView rows = rows(list);
        // The first page holds ten exams.
        assertEquals(10, Rows.items(rows));
        assertEquals("可以考试", Rows.text(rows, 1, R.id.tv_test_score));
        assertEquals("100", Rows.text(rows, 1, R.id.tv_score));

        // A pull from the bottom loads page 2, which brings the total to 12, so that page holds
        // two exams.
        Rows.pullFromBottom((PullToRefreshListView) list.findViewById(R.id.me_list));
        Wait.forTasks();
        assertEquals(12, Rows.items(rows));
        assertEquals("尚未开考", Rows.text(rows, 11, R.id.tv_test_score));
        assertEquals("考试结束", Rows.text(rows, 12, R.id.tv_test_score));
        Rows.pullFromBottom((PullToRefreshListView) list.findViewById(R.id.me_list));
        Wait.forTasks();
        // A third pull finds nothing more and reports it with a toast instead of adding rows.
        assertEquals("加载完成!", ShadowToast.getTextOfLatestToast());
        // An exam whose window has not opened cannot be taken.
        Rows.tap(rows, 11);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("本场考试尚未开始"));

        list.findViewById(R.id.rb_canjia).performClick();
        Wait.forTasks();
        int attended = 0;
        // Exam ids 1 to 12 are counted as attended when Exams has a record for them. The attended
        // tab shows at most one page of 10.
        for (long examId = 1; examId <= 12; examId++) {
            attended += Exams.taken("student01", examId) == null ? 0 : 1;
        }
        assertEquals(Math.min(attended, 10), Rows.items(rows));

        // Back on the first tab, paging starts again from page 1.
        list.findViewById(R.id.rb_test).performClick();
        Wait.forTasks();
        Rows.pullFromBottom((PullToRefreshListView) list.findViewById(R.id.me_list));
        Wait.forTasks();
        // One pull reaches 12 again only if the page counter restarted on switching tabs; a kept
        // counter would ask for page 3 and add nothing.
        assertEquals(12, Rows.items(rows));
    }

    @Test
    public void takingAnExamHandsInThePagesAnswersAndTheScoreShowsInTheAttendedTab() throws Exception {
        Constant.account = "student01";
        ActivityController<MeTestActivity> controller = Robolectric.buildActivity(MeTestActivity.class).setup();
        Wait.forTasks();
        MeTestActivity list = controller.get();
        Rows.tap(rows(list), position(rows(list), "客户接待礼仪考试"));
        Wait.forTasks();
        // The exam is started for a result, so the list can refresh when the result comes back.
        Intent take = shadowOf(list).getNextStartedActivityForResult().intent;
        // Stopping the list matches its state while the exam screen covers it; restart and resume
        // later bring it back.
        controller.pause().stop();

        MeTestContentActivity exam = Robolectric.buildActivity(MeTestContentActivity.class, take).setup().get();
        Wait.forTasks();
        // "客户接待礼仪考试" is exam 3, and opening it records the "-1" attempt.
        assertEquals("-1", Exams.taken("student01", 3).get("getScore").getAsString());
        WebView web = exam.findViewById(R.id.web_me_test_item_content);
        assertEquals("file:///android_asset/examination.html", shadowOf(web).getLastLoadedUrl());
        // Finishing the page load starts the countdown script in the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/examination.html");
        assertEquals("javascript:daoJiShiQues()", shadowOf(web).getLastLoadedUrl());
        // 101 and 104 right (25 each), 102 half right, 103 wrong.
        handIn(exam, "[{\"questionId\":101,\"answer\":\"B\"},{\"questionId\":104,\"answer\":\"A\"},"
                + "{\"questionId\":102,\"answer\":\"A\"},{\"questionId\":103,\"answer\":\"B\"}]");
        // The toast shows that the server accepted the hand-in.
        assertEquals("提交考试成功!", ShadowToast.getTextOfLatestToast());

        // The result is delivered to the list by hand, because the two activities are built
        // separately and Robolectric does not link them.
        shadowOf(list).receiveResult(take, shadowOf(exam).getResultCode(), shadowOf(exam).getResultIntent());
        controller.restart().resume();
        Wait.forTasks();
        list.findViewById(R.id.rb_canjia).performClick();
        Wait.forTasks();
        ListView rows = rows(list);
        // 25 + 25 for the two right answers, and nothing for the half-right and wrong ones, gives
        // 50分.
        assertEquals("50分", Rows.text(rows, position(rows, "客户接待礼仪考试"), R.id.tv_test_score));
    }

    @Test
    public void reviewingATakenExamShowsItsAnswersBesideTheRightOnes() throws Exception {
        Constant.account = "student01";
        // Exam 4 is handed in before the list is opened, so it appears in the attended tab.
        // Question 103 answered C scores 25, and 108 answered A scores 0.
        handIn(open("{\"examId\":4,\"examTitle\":\"售后服务基础考试\",\"duration\":\"20\"}"),
                "[{\"questionId\":103,\"answer\":\"C\"},{\"questionId\":108,\"answer\":\"A\"}]");
        MeTestActivity list = Robolectric.buildActivity(MeTestActivity.class).setup().get();
        Wait.forTasks();
        list.findViewById(R.id.rb_canjia).performClick();
        Wait.forTasks();
        Rows.tap(rows(list), position(rows(list), "售后服务基础考试"));
        Wait.forTasks();
        Intent review = shadowOf(list).getNextStartedActivityForResult().intent;

        MeAlreadyTestContentActivity taken = Robolectric.buildActivity(MeAlreadyTestContentActivity.class, review).setup().get();
        WebView web = taken.findViewById(R.id.web_me_test_item_content);
        assertEquals("file:///android_asset/myExamination.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/myExamination.html");
        String shown = shadowOf(web).getLastLoadedUrl();
        // The page receives the stored record as the argument of setValue, run as a javascript:
        // URL.
        assertTrue(shown.startsWith("javascript:setValue({"));
        assertTrue(shown.contains("\"getScore\":\"25\""));
        // Question 108's row holds the given answer A beside the right answer C, with 0 points;
        // the total is 25 + 0 = 25.
        assertTrue(shown.contains("\"answer\":\"A\",\"rightAnswer\":\"C\",\"gotScore\":0"));
        taken.getWindow().findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(taken).getResultCode());
        // A back extra of true marks an exit from review, unlike the false extra a hand-in sets.
        assertTrue(shadowOf(taken).getResultIntent().getBooleanExtra("back", false));
    }
}
