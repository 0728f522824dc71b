/*
 * Drives the Me-tab screens under Robolectric: certificates, sign-ins, learning track, calendar
 * items, the Me list, the month calendar and the Me tab. Most tests set Constant.account first,
 * and two also write the display name into the "frist_name" preferences. After building a screen
 * that talks to the server, a test calls Wait.forTasks so the replies are applied before views are
 * read. Expected values are either literals or come from Trainings, which gives student01's
 * sign-ins and classes. The calendar test uses classesIn to group those classes by day, and
 * checkMonthAndTap to compare them with each month grid shown.
 */
package com.telnedex.iCar.saicmobile.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonActivity;
import com.telnedex.iCar.saicmobile.me.calendar.CalendarActivity;
import com.telnedex.iCar.saicmobile.me.calendar.CalendarAdapter;
import com.telnedex.iCar.saicmobile.me.calendar.content.CalendarItemContentActivity;
import com.telnedex.iCar.saicmobile.me.calendar.content.itemcontent.ItemContentActivity;
import com.telnedex.iCar.saicmobile.me.certificate.MyCertificateActivity;
import com.telnedex.iCar.saicmobile.me.guiji.MeGuiActivity;
import com.telnedex.iCar.saicmobile.me.registration.RegistrationActivity;
import com.telnedex.iCar.saicmobile.me.test.MeTestActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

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
public class MeScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; every test below that builds a screen making requests relies
        // on it.
        StandInServer.start();
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, which holds the activity's whole view tree.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // The file name "frist_name" must be kept exactly as written; any other spelling opens a
        // different, empty preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE);
    }

    @Test
    public void certificatesListTheAccountsOwn() throws Exception {
        Constant.account = "student01";
        // commit() writes synchronously, so the name is stored before the activity that shows it
        // is built.
        prefs().edit().putString("username", "李明").commit();
        MyCertificateActivity certificates = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        Wait.forTasks();
        assertEquals("李明", text(certificates, R.id.tv_certificate_name));
        // The count label is the number of certificates followed by 张; this account has three.
        assertEquals("3张", text(certificates, R.id.tv_certificate_num));
        ListView list = certificates.findViewById(R.id.lv_my_certificate);
        assertEquals(3, list.getCount());
        // Position 1 is the second certificate in the adapter.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("销售流程规范认证", text(row, R.id.tv_sign_title));
        assertEquals("2016-05-06", text(row, R.id.tv_sign_time));
    }

    @Test
    public void signInsListTheAccountsCheckIns() throws Exception {
        Constant.account = "student01";
        prefs().edit().putString("username", "李明").commit();
        // Opened from the Me tab, whose account answer keeps the level.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
        // Runs the fragment transaction now, so MeFragment's views and its request exist before
        // the wait and the tile click.
        host.getSupportFragmentManager().executePendingTransactions();
        Wait.forTasks();
        host.findViewById(R.id.re_me_icon2).performClick();
        // The intent that the tile click started is reused, so the sign-in screen gets whatever
        // extras MeFragment put on it.
        Intent open = shadowOf(host).getNextStartedActivity();
        RegistrationActivity signIns = Robolectric.buildActivity(RegistrationActivity.class, open).setup().get();
        Wait.forTasks();
        // Expected rows are read from Trainings for the same account, so the checks follow the
        // server's data rather than fixed counts.
        List<JsonObject> mine = Trainings.signIns("student01");
        assertEquals("李明", text(signIns, R.id.tv_username));
        assertEquals("二星销售顾问", text(signIns, R.id.tv_sale_leve));
        // The total label is the number of sign-ins followed by 次, and it must equal the list's
        // row count.
        assertEquals(mine.size() + "次", text(signIns, R.id.tv_registration));
        ListView list = signIns.findViewById(R.id.list_me_registration);
        assertEquals(mine.size(), list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(mine.get(0).get("trainName").getAsString(), text(row, R.id.tv_sign_title));
        assertEquals(mine.get(0).get("signTime").getAsString(), text(row, R.id.tv_sign_time));
    }

    @Test
    public void learningTrackShowsTheAccountsFigures() throws Exception {
        Constant.account = "student01";
        MeGuiActivity track = Robolectric.buildActivity(MeGuiActivity.class).setup().get();
        Wait.forTasks();
        assertEquals("二星销售顾问", text(track, R.id.tv_sale));
        // The certificates are counted by the server: student01 holds three.
        assertEquals("证书3张", text(track, R.id.tv_card));
        // Each figure is compared as the exact string shown, so its format is checked too: one
        // decimal place in 18.5 and 120.0, a percent sign in 62.5%.
        assertEquals("12", text(track, R.id.tv_finish_count));
        assertEquals("18.5", text(track, R.id.tv_learn_hour));
        assertEquals("62.5%", text(track, R.id.tv_learn_score));
        assertEquals("4", text(track, R.id.tv_unfinish_count));
        assertEquals("120.0", text(track, R.id.tv_bonus));
        assertEquals("37", text(track, R.id.tv_login_count));
    }

    @Test
    public void calendarItemsListAndOpenTheirContent() {
        // No Wait.forTasks follows, so the title, the five rows and the toast must all be present
        // as soon as setup returns.
        CalendarItemContentActivity items = Robolectric.buildActivity(CalendarItemContentActivity.class).setup().get();
        assertEquals("日历", text(items, R.id.tv_title_2ji));
        assertEquals("线上课程", text(items, R.id.rb_test));
        ListView list = items.findViewById(R.id.me_calender_list);
        assertEquals(5, list.getCount());
        items.findViewById(R.id.rb_canjia).performClick();
        assertEquals("点击线下培训", ShadowToast.getTextOfLatestToast());

        // Tapping position 1 needs getChildAt(1) to exist, which requires the list to have laid
        // out at least two rows.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(items).getNextStartedActivity();
        assertEquals(ItemContentActivity.class.getName(), open.getComponent().getClassName());
        ItemContentActivity content = Robolectric.buildActivity(ItemContentActivity.class, open).setup().get();
        assertEquals("线上课程", text(content, R.id.tv_title_2ji));
        // The back control in the second-level title bar finishes the content screen.
        content.findViewById(R.id.back_2ji).performClick();
        assertTrue(content.isFinishing());
    }

    @Test
    public void meActivityListsTheFiveEntries() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        ListView list = me.findViewById(R.id.me_list);
        assertEquals(5, list.getCount());
        // getChildAt(4) is the fifth laid-out row, so this check relies on all five rows being on
        // screen.
        assertEquals("考试", ((TextView) list.getChildAt(4).findViewById(R.id.lesson_title)).getText().toString());
    }

    /** The account's training classes in a month, by the days they fall on. */
    private static Map<Integer, List<Long>> classesIn(YearMonth month) {
        // A TreeMap keeps days in ascending order; the day set is later compared with a TreeSet,
        // and set equality ignores order anyway.
        Map<Integer, List<Long>> days = new TreeMap<Integer, List<Long>>();
        for (JsonObject c : Trainings.classes("student01")) {
            // Only the first ten characters of start are parsed as a yyyy-MM-dd date. A shorter or
            // differently shaped value throws.
            LocalDate day = LocalDate.parse(c.get("start").getAsString().substring(0, 10));
            // Classes outside the requested month are skipped.
            if (YearMonth.from(day).equals(month)) {
                // Two classes on the same day both go into that day's list; for example, trainIds
                // 1 and 2 on day 5 give {5=[1, 2]}.
                days.computeIfAbsent(day.getDayOfMonth(), d -> new ArrayList<Long>()).add(c.get("trainId").getAsLong());
            }
        }
        return days;
    }

    /** Checks the shown grid's month and marks; taps a day; answers the trainIds it opened, or null. */
    private static List<Long> checkMonthAndTap(CalendarActivity calendar, YearMonth month) {
        // The screen keeps one month grid in the flipper.
        GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        CalendarAdapter cells = (CalendarAdapter) grid.getAdapter();
        // Only the month number is compared, not the year.
        assertEquals(month.getMonthValue(), cells.getShowMonth());
        Set<Integer> marked = new TreeSet<Integer>();
        // Indexes 0 to 6 are skipped. Every later cell must have a ColorDrawable background, and a
        // cell with the training colour must hold text that parses as an integer day.
        for (int i = 7; i < cells.getCount(); i++) {
            TextView cell = (TextView) cells.getView(i, null, grid);
            int color = ((ColorDrawable) cell.getBackground()).getColor();
            if (color == calendar.getResources().getColor(R.color.calendar_training)) {
                marked.add(Integer.valueOf(cell.getText().toString()));
            }
        }
        Map<Integer, List<Long>> expected = classesIn(month);
        // The marked days must equal the days that have classes exactly: a missing mark or an
        // extra mark fails.
        assertEquals(expected.keySet(), marked);
        // Cell 10 is always the one tapped. The checks below expect the started intent to carry
        // every class of the month, whichever cell is tapped.
        grid.performItemClick(cells.getView(10, null, grid), 10, 10);
        Intent open = shadowOf(calendar).getNextStartedActivity();
        // Starting nothing is accepted only for a month with no classes. Null is returned so
        // callers can tell this case apart.
        if (open == null) {
            assertTrue(expected.isEmpty());
            return null;
        }
        assertEquals(OffLessonActivity.class.getName(), open.getComponent().getClassName());
        List<Long> opened = new ArrayList<Long>();
        // "listTrain" must hold a serializable list of ResTraining; any other element type fails
        // the cast.
        for (Object t : (List<?>) open.getSerializableExtra("listTrain")) {
            opened.add(((ResTraining) t).getTrainId());
        }
        List<Long> all = new ArrayList<Long>();
        expected.values().forEach(all::addAll);
        // The ids are compared as sets, so order and repeats in either list are ignored.
        assertEquals(new TreeSet<Long>(all), new TreeSet<Long>(opened));
        return opened;
    }

    @Test
    public void calendarMarksTheMonthsTrainingsOpensThemAndMovesByMonth() throws Exception {
        Constant.account = "student01";
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        Wait.forTasks();
        // Expected months are derived from the device clock, so the test follows whichever month
        // it runs in.
        YearMonth now = YearMonth.now();
        // The header is the year, 年, the month number without a leading zero, 月 and a tab; for
        // month 3 the middle reads "3月", not "03月".
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月\t", text(calendar, R.id.currentMonth));
        // The current month must contain at least one class for student01, otherwise the tap
        // returns null and this fails.
        assertNotNull(checkMonthAndTap(calendar, now));

        calendar.findViewById(R.id.nextMonth).performClick();
        Wait.forTasks();
        YearMonth next = now.plusMonths(1);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月\t", text(calendar, R.id.currentMonth));
        // The result is not checked, so the next month may have classes or none.
        checkMonthAndTap(calendar, next);
        // Two months on, the account has no class: a tap opens nothing.
        calendar.findViewById(R.id.nextMonth).performClick();
        Wait.forTasks();
        assertNull(checkMonthAndTap(calendar, now.plusMonths(2)));
        // Two steps back from two months ahead return to the current month; the header and marks
        // must match it again.
        calendar.findViewById(R.id.prevMonth).performClick();
        calendar.findViewById(R.id.prevMonth).performClick();
        Wait.forTasks();
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月\t", text(calendar, R.id.currentMonth));
        checkMonthAndTap(calendar, now);

        // Opened again after a move, the calendar starts at the current month.
        calendar.findViewById(R.id.nextMonth).performClick();
        Wait.forTasks();
        // A second activity is built after the first has moved a month, to show the month is not
        // carried over.
        CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        Wait.forTasks();
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月\t", text(again, R.id.currentMonth));
    }

    @Test
    public void meTabShowsTheServersRefusalForAnUnknownAccountAndItsTilesOpenTheirScreens() throws Exception {
        // An account the server has no data for.
        Constant.account = "nobody";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        Wait.forTasks();
        // The toast carries the server's refusal message.
        assertEquals("没有该账号的信息", ShadowToast.getTextOfLatestToast());
        // With no account data, the certificate count shows zero.
        assertEquals("证书0张", text(host, R.id.tv_me_card));
        // Tiles and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] tiles = {R.id.rl_my_certificate, R.id.re_me_icon1, R.id.re_me_icon2, R.id.re_me_icon4, R.id.re_me_icon5, R.id.re_me_icon6};
        Class<?>[] screens = {MyCertificateActivity.class, CalendarActivity.class, RegistrationActivity.class,
                MeGuiActivity.class, MeTestActivity.class, OffLessonActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            host.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
