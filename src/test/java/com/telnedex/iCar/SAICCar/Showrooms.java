package com.telnedex.iCar.SAICCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.VS.MyFragementAdapter;
import com.telnedex.iCar.SAICCar.welcome.WelcomeActivity;
import com.telnedex.iCar.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The MG showroom's screens opened as the app opens them, for the showroom tests (the Roewe
 * tests share its general helpers). */
public final class Showrooms {
    static final int MG_GT = 0;
    static final int MG6 = 2;
    static final int MG5 = 3;
    static final int MG3 = 4;

    private Showrooms() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void tabletOnWifiWithAnSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen the app starts next and opens it. */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return open(type, started[0]);
    }

    /** How many requests of that command the stand-in server has had. */
    private static long calls(String cmd) throws IOException {
        return StandInServer.start().calls().stream().filter(call -> cmd.equals(call.cmd)).count();
    }

    /** Sends a test-drive form with a short phone: the screen refuses it and posts nothing. */
    public static void shortPhoneIsRefusedWithoutAPost(Activity form) throws Exception {
        ((EditText) form.findViewById(R.id.et_TestDrive_phone)).setText("1370013");
        long tries = calls("PostTry");
        form.findViewById(R.id.btn_customer_sure).performClick();
        Wait.forTasks();
        assertEquals("号码格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(tries, calls("PostTry"));
    }

    /** Closes a screen and lets its background work end; fails on what that work threw. */
    public static void closeWithoutThrowing(ActivityController<?> screen) throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            screen.pause().stop().destroy();
            Wait.forTasks();
            // The worker hands what it threw on just after the queue moves past it.
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", thrown.toString());
    }

    /** The one hotspot (id 1234) the 360° frame shows; fails when it shows more than one. */
    public static View visibleHotspot(ViewGroup frame) {
        View shown = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child.getId() == 1234 && child.getVisibility() == View.VISIBLE) {
                assertEquals(null, shown);
                shown = child;
            }
        }
        return shown;
    }

    /**
     * On a comparison screen whose base folder holds a third thumbnail left by an earlier package:
     * thumbnail k is the model's rival k's, the second shows the picture ending in shown, and the
     * third changes nothing.
     */
    public static void thumbnailsGoByRivalAndTheLeftoverChangesNothing(Activity vs, String model, String shown) {
        GridView grid = vs.findViewById(R.id.grid);
        ViewPager pages = vs.findViewById(R.id.viewpager_vs);
        for (int k = 0; k < 3; k++) {
            String thumbnail = shadowOf((Bitmap) grid.getAdapter().getItem(k)).getCreatedFromPath();
            assertTrue(thumbnail, thumbnail.contains("/" + model + "_compete_vs" + k + "_"));
        }
        for (int position : new int[] {1, 2}) {
            grid.performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
            ImageView picture = ((MyFragementAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.img_picture_fragment);
            assertTrue(source(picture), source(picture).endsWith(shown));
        }
    }

    /** A finger put down at x and moved in steps of the given lengths (negative: to the left). */
    public static void drag(Activity screen, float x, float... moves) {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 0; i < moves.length; i++) {
            x += moves[i];
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i + 20, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * moves.length + 20, MotionEvent.ACTION_UP, x, 300, 0));
    }

    /** The file a shown image was decoded from (scaled copies keep it in their description). */
    public static String source(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        String path = shadowOf(bitmap).getCreatedFromPath();
        return path != null ? path : shadowOf(bitmap).getDescription();
    }

    /** The entry started by intent, as the help-sales page does; returns the model chooser. */
    static Activity_Home enter() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(Activity_Home.class);
    }

    /** Clicks the cover of the model at this index of BaseConfig.carType. */
    static void choose(Activity_Home chooser, int model) {
        FancyCoverFlow covers = chooser.findViewById(R.id.fancyCoverFlow);
        int position = covers.getSelectedItemPosition();
        position += model - position % 5;
        covers.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View cover = covers.getSelectedView();
        assertEquals(BaseConfig.carType[model], cover.getContentDescription());
        covers.performItemClick(cover, position, position);
    }

    /** The model's home page, once its packages are downloaded. */
    static HomepageActivity homePage(int model) throws InterruptedException {
        choose(enter(), model);
        HomepageActivity home = next(HomepageActivity.class);
        Wait.forTasks();
        return home;
    }

    /** Clicks a button of a home page's menu (MG or Roewe) and opens the screen it starts. */
    public static <T extends Activity> T menu(Activity home, int button, Class<T> type) throws InterruptedException {
        home.findViewById(button).performClick();
        return next(type);
    }
}
