/*
 * Sends ListCourse and SearchCourse requests through GetJson and checks the course ids, page
 * counts and names the server returns. send runs GetJson, waits for its task and catches the raw
 * reply through the callback. It then unwraps the Res envelope into ResListCourse, or returns null
 * when the result is false. listCourse builds a page request of size 10 with an empty city; the
 * tests vary its index, key and date range, and vary labels and key for searches. The refusal test
 * clears Constant.account and sets it back to student01 at the end, so later tests still have an
 * account.
 */
package com.telnedex.iCar.saicmobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.activity.CondictionInfo;
import com.telnedex.iCar.activity.ReqSearchCourse;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * ListCourse and SearchCourse answer the requests TrainFragment builds (its page, dates, key and
 * the labels Home's filter hands it); the fragment's own run is Home's.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListServerTest {
    /**
     * One Gson instance serves both the envelope and payload parsing in send.
     */
    private final Gson gson = new Gson();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Sends the request as TrainFragment does and parses the reply as it does; null when refused. */
    private ResListCourse send(Object req) throws Exception {
        // A one-element array lets the callback lambda store the reply, since a lambda may only
        // capture effectively final locals.
        final String[] reply = new String[1];
        new GetJson(RuntimeEnvironment.getApplication(), req, false, (url, json, payload) -> reply[0] = json).execute();
        Wait.forTasks();
        // If the callback never ran, reply[0] stays null and Gson returns null, so res.isResult()
        // throws instead of returning null.
        Res res = gson.fromJson(reply[0], Res.class);
        return res.isResult() ? gson.fromJson(gson.toJson(res.getPayload()), ResListCourse.class) : null;
    }

    private static ReqListCourse listCourse(int index, String key, String start, String end) {
        ReqListCourse req = new ReqListCourse();
        req.setCmd("ListCourse");
        req.setIndex(index);
        // A page size of 10 gives two pages for the twelve courses: ten, then two.
        req.setSize(10);
        req.setCity("");
        req.setEnd_date(end);
        req.setStart_date(start);
        req.setSearchKey(key);
        // The account is read when the request is built, so Constant.account must be set before
        // calling.
        req.setAccount(Constant.account);
        return req;
    }

    private static List<Long> ids(ResListCourse page) {
        List<Long> ids = new ArrayList<Long>();
        for (ResCourse course : page.getCourseList()) {
            ids.add(course.getCourseId());
        }
        return ids;
    }

    @Test
    public void listCoursePagesAndFiltersByDatesAndKey() throws Exception {
        Constant.account = "student01";
        ResListCourse first = send(listCourse(1, "", "", ""));
        assertEquals(10, first.getCourseList().size());
        // Twelve courses at ten per page give a total of 2 pages.
        assertEquals(Integer.valueOf(2), first.getTotalPage());
        assertEquals("新车型介绍", first.getCourseList().get(0).getCourseName());
        ResListCourse second = send(listCourse(2, "", "", ""));
        assertEquals(Arrays.asList(7011L, 7012L), ids(second));
        // A page past the end is answered with an empty list, not a refusal.
        assertEquals(0, send(listCourse(3, "", "", "")).getCourseList().size());

        // A date range (yyyy-MM-dd, as the fragment's 本周/本月 send it) and a key.
        assertEquals(Arrays.asList(7007L, 7008L, 7009L), ids(send(listCourse(1, "", "2026-11-01", "2026-11-30"))));
        // Key and date range combine: 7007 matches the key but falls outside the later range, so
        // that request returns nothing.
        assertEquals(Arrays.asList(7007L), ids(send(listCourse(1, "金融", "", ""))));
        assertEquals(0, send(listCourse(1, "金融", "2026-12-01", "2026-12-31")).getCourseList().size());
    }

    @Test
    public void searchCourseByLabelsAndKey() throws Exception {
        Constant.account = "student01";
        ReqSearchCourse req = new ReqSearchCourse();
        req.setIndex(1);
        req.setCmd("SearchCourse");
        CondictionInfo info = new CondictionInfo();
        info.setAccount(Constant.account);
        info.setLabels(Arrays.asList("202"));
        info.setOsType("android");
        info.setSearchKey("");
        req.setCondictionInfo(info);
        // Label "202" alone, with an empty key, matches four courses.
        assertEquals(Arrays.asList(7007L, 7008L, 7010L, 7011L), ids(send(req)));

        info.setSearchKey("价格");
        // Adding a key narrows the label's four matches to one.
        assertEquals(Arrays.asList(7008L), ids(send(req)));

        // From the search box: a key and no labels.
        info.setLabels(null);
        info.setSearchKey("流程");
        ResListCourse found = send(req);
        assertEquals(Arrays.asList(7002L, 7009L), ids(found));
        // Two matches fit on one page, so the total is 1.
        assertEquals(Integer.valueOf(1), found.getTotalPage());
    }

    @Test
    public void withoutAnAccountBothAreRefused() throws Exception {
        Constant.account = null;
        // With no account, both commands answer result false, and send turns that into null.
        assertEquals(null, send(listCourse(1, "", "", "")));
        ReqSearchCourse req = new ReqSearchCourse();
        req.setCmd("SearchCourse");
        req.setIndex(1);
        req.setCondictionInfo(new CondictionInfo());
        assertEquals(null, send(req));
        // Restores the account for any test that runs after this one.
        Constant.account = "student01";
    }
}
