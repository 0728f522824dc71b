/*
 * Drives LoginActivity the way the splash opens it. openLogin() builds it and waits for its
 * version check, and signIn() types an account and password and taps the login button. One test
 * checks that a wrong password is refused with a toast and no new screen. It then checks that the
 * right password saves the user fields in frist_name, loads the avatar into Constant and opens
 * HomeActivity showing that same bitmap. The other test mounts external storage, accepts the
 * update offer and compares the downloaded file with the package under stubs/server/files.
 */
package com.telnedex.iCar.saicmobile.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListLogin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The login as the splash opens it, once its version check has answered. */
    static LoginActivity openLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The version check runs in the background as the login opens; waiting here keeps its
        // answer or dialog from landing in the middle of a test.
        Wait.forTasks();
        return login;
    }

    static void signIn(LoginActivity login, String account, String pwd) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.et_press).performClick();
        Wait.forTasks();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensHomeWithTheAccountsNameAndAvatar() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "student01", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen, so the next started activity is null.
        assertNull(shadowOf(login).getNextStartedActivity());

        signIn(login, "student01", "pass123");
        // Home is started only after more background work, so the test polls with peek, which
        // leaves the intent in place for the get below.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("李明", ((ResListLogin) home.getSerializableExtra("listLogin")).getCname());
        SharedPreferences prefs = login.getSharedPreferences("frist_name", Context.MODE_PRIVATE);
        assertEquals("student01", prefs.getString("user_name", null));
        assertEquals("13800138001", prefs.getString("phoneNumber", null));
        // isTeacher is read with true as its default, so false shows the login wrote the value.
        assertFalse(prefs.getBoolean("isTeacher", true));
        // The avatar is the account's own image on the server (an orange disc).
        Bitmap avatar = Constant.bp_head_portrait;
        // The pixel is sampled at the bitmap's centre, inside the disc.
        assertEquals(0xFFF5B041, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));

        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Wait.forTasks();
        ImageView onHomePage = (ImageView) opened.findViewById(R.id.item_me_circleimage);
        // assertSame requires Home to show the very Bitmap object held in Constant, not a fresh
        // copy.
        assertSame(avatar, ((BitmapDrawable) onHomePage.getDrawable()).getBitmap());
    }

    /** On a device with its SD card in, where the package is saved. */
    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloads() throws Exception {
        // The storage state is set before openLogin because the version check runs as the login
        // opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity login = openLogin();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有版本更新", shadowOf(offer).getTitle());
        // Accepting starts the download; the test polls until the install intent has been started.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type is the one Android uses for an APK to install.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the intent's data path must match the served package byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/start/apk/SaicMobile-1.1.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
