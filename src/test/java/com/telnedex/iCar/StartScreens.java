/*
 * Resolves each activity from the class named in its intent's component and runs it through the
 * full lifecycle with setup(). The main looper is then advanced in fixed steps of simulated time
 * until the splash starts its next activity. show() draws each reached screen's decor view into a
 * bitmap and saves it as a PNG, and texts() walks that view tree to list what it shows. After the
 * login screen, any dialog still showing is printed, followed by the accounts held in the server's
 * accounts.json.
 */
package com.telnedex.iCar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The README's start command (mvn test -Dtest=StartScreens), not one of the tests: starts the
 * stand-in server, boots the app as Android would (the manifest's application, then its launcher
 * activity), lets the splash run into the login, and for each screen it reaches writes
 * target/screens/N-name.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {
    /**
     * Counter that prefixes each PNG name. It is incremented before use, so the first two screens
     * give 1-splash.png and 2-login.png.
     */
    private int shown = 0;

    /** The server first, as the app reports its start from its Application. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);
        // One second of looper time lets the splash's posted work run before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        show(splash, "splash");
        Intent next = null;
        // Polls at most 40 times with 100 ms of looper time each, so the splash gets up to four
        // more seconds to start an activity. If it starts none, next stays null.
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity login = open(next);
        // Lets the login's queued AsyncTasks finish and their posted results run before the screen
        // is captured.
        Wait.forTasks();
        show(login, "login");
        // Only a dialog that is still showing is printed, because the latest dialog may already
        // have been dismissed.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        if (offer != null && offer.isShowing()) {
            System.out.println("  dialog: " + shadowOf(offer).getTitle() + " / " + shadowOf(offer).getMessage()
                    + " [" + offer.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        // Each entry is read for account, pwd and a boolean teacher field, and that flag chooses
        // the printed label.
        for (JsonElement account : StandInServer.start().data("accounts.json").getAsJsonArray()) {
            JsonObject a = account.getAsJsonObject();
            System.out.println("stand-in account: " + a.get("account").getAsString() + " / " + a.get("pwd").getAsString()
                    + (a.get("teacher").getAsBoolean() ? " (teacher)" : " (student)"));
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity, so only an
        // activity can be opened.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Writes the screen's picture and prints its texts. */
    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, whose bounds come from the @Config
        // qualifiers, 360 by 640 dp at xhdpi.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + (++shown) + "-" + name + ".png");
        // Creates target/screens the first time a screen is saved. The result is not checked,
        // because the folder may already exist.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + " (" + activity.getClass().getName() + "): " + file);
        List<String> texts = new ArrayList<String>();
        texts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with all its children.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with empty text reports its hint instead. Other TextViews report their
            // text even when it is empty, and the next check then drops it.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // EditText contents are bracketed to tell input fields from labels. For example,
                // an empty field hinted Account prints as [Account].
                into.add((view instanceof EditText ? "[" + shown + "]" : shown.toString()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
