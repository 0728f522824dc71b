/*
 * Launches the app's launcher activity, `WelComeActivity`, and checks two things: that it sends
 * one startup report to StandInServer, and that it opens `LoginActivity` and finishes after about
 * two seconds of looper time.
 */
package com.telnedex.iCar.saicmobile.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.home.LoginActivity;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Reports;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The launcher's splash reports the start, and once its logo has faded in opens the login. */
    @Test
    public void launcherSplashReportsTheStartAndOpensTheLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher intent from the manifest, so the test also checks which activity
        // is declared as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelComeActivity.class.getName(), launch.getComponent().getClassName());
        // Counting first lets the new report be found at index `reports`, even when earlier tests
        // sent reports.
        int reports = Reports.accepted("ReportStartup").size();
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
        Wait.forTasks();
        List<JsonObject> accepted = Reports.accepted("ReportStartup");
        assertEquals(reports + 1, accepted.size());
        assertEquals("/app/mdr", accepted.get(reports).get("path").getAsString());

        // Advancing the main looper by 2100 ms runs the delayed step that opens the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
