/*
 * Checks the application class. Its first start fills device values in Constant and BaseConfig and
 * sets the run flag. A fresh install reports one ReportInvoke and later starts report none.
 * Leaving and returning to an activity after a login today reports a ReportRuntime. startApp()
 * runs a further App through attachBaseContext and onCreate on the same base context, so it shares
 * the frist_name preferences with the running one. Reports.accepted lists what the server received
 * across all tests, so each check compares a count taken before with one taken after.
 */
package com.telnedex.iCar.saicmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.JsonObject;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.util.GetDate;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Reports;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Starts another App process on the same device, as Android would on a later launch. */
    private static App startApp() throws Exception {
        App app = new App();
        // attachBaseContext is protected in ContextWrapper, so it is reached by reflection;
        // without it onCreate would run with no base context to read preferences or resources
        // from.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }

    @Test
    public void firstLaunchReportsInvokeOnceAndSetsDeviceValues() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Lets the background tasks App.onCreate started finish before the values they set are
        // read.
        Wait.forTasks();
        assertNotNull(Constant.appversion);
        assertEquals("com.telnedex.iCar", Constant.bundle_id);
        assertTrue(Constant.SCREEN_WIDTH > 0 && Constant.SCREEN_HEIGHT > 0);
        // The stored width must be at least the stored height.
        assertTrue(com.telnedex.iCar.SAICCar.BaseConfig.wm_wight >= com.telnedex.iCar.SAICCar.BaseConfig.wm_hight);
        assertTrue(com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper.readboolean(RuntimeEnvironment.getApplication(), "run"));

        // A fresh install: the first start reports once, with its cmd and datetime.
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing frist_name above is what makes the next start count as a first one; the count
        // is taken now because earlier starts may already have reported.
        int before = Reports.accepted("ReportInvoke").size();
        startApp();
        Wait.forTasks();
        List<JsonObject> reports = Reports.accepted("ReportInvoke");
        assertEquals(before + 1, reports.size());
        // The newest report is the last one in the list.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("/icarapp/mdr", report.get("path").getAsString());
        // datetime must have a four-digit year, then two-digit month and day, a space, and
        // two-digit hour, minute and second.
        assertTrue(report.get("datetime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // A second start sends none.
        startApp();
        // The first start wrote its mark into frist_name, so this start must leave the count at
        // before + 1.
        Wait.forTasks();
        assertEquals(before + 1, Reports.accepted("ReportInvoke").size());
    }

    @Test
    public void timeAwayFromTheAppIsReportedAfterALoginToday() throws Exception {
        // Putting today's start date in mCurrentTime makes the app see a login made today, which
        // the runtime report requires.
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit()
                .putString("mCurrentTime", GetDate.getStartDate()).commit();
        int before = Reports.accepted("ReportRuntime").size();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Three rounds of pause and stop, then restart, start and resume, send the app to the
        // background and bring it back; at least one new report is required.
        for (int i = 0; i < 3; i++) {
            screen.pause().stop();
            screen.restart().start().resume();
        }
        Wait.forTasks();
        List<JsonObject> reports = Reports.accepted("ReportRuntime");
        assertTrue(reports.size() > before);
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("/icarapp/mdr", report.get("path").getAsString());
        // The rounds take almost no time, so runtime only has to be non-negative.
        assertTrue(report.get("runtime").getAsInt() >= 0);
    }
}
