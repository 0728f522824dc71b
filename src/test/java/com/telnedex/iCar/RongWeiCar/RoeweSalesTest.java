package com.telnedex.iCar.RongWeiCar;

import static com.telnedex.iCar.RongWeiCar.Showrooms.*;
import static com.telnedex.iCar.SAICCar.Showrooms.app;
import static com.telnedex.iCar.SAICCar.Showrooms.menu;
import static com.telnedex.iCar.SAICCar.Showrooms.next;
import static com.telnedex.iCar.SAICCar.Showrooms.open;
import static com.telnedex.iCar.SAICCar.Showrooms.shortPhoneIsRefusedWithoutAPost;
import static com.telnedex.iCar.SAICCar.Showrooms.source;
import static com.telnedex.iCar.SAICCar.Showrooms.tabletOnWifiWithAnSdCard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telnedex.iCar.LostNetwork;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Customer.CustomerActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive.TestdriveActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive.TestdrivePrinter;
import com.telnedex.iCar.RongWeiCar.Login.LoginActivity;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.SAICCar.HomeMenuTest;
import com.telnedex.iCar.Wait;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShowroomSales;
import standin.ShowroomZips;
import standin.StandInServer;

/** The Roewe showroom's sales desk (customers, test drives, the form's print, its login), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RoeweSalesTest {
    /**
     * Shared by all the tests and never stopped here, so its call log grows across tests. Checks
     * therefore compare against a count taken before an action, or they read the newest matching
     * call.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandInServer.start();
    }

    /** A Wi-Fi tablet on which teacher01 signed in to the app, as the app's login leaves it. */
    @Before
    public void signedInOnAWifiTablet() {
        tabletOnWifiWithAnSdCard();
        // commit writes synchronously, so the account is on disk before any screen of the test
        // starts and reads it.
        app().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit()
                .putString("user_account", "teacher01").putString("password", "teach456").commit();
    }

    /**
     * Sets the text directly, without key events. A view that is not an EditText ends the test
     * with ClassCastException.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The path the last call of this command went to. */
    private static String pathOf(String cmd) {
        List<StandInServer.Call> calls = server.calls();
        // Walks from the end so that the newest matching call wins. A command that was never sent
        // yields null, which the caller's assertEquals then reports as a mismatch.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (cmd.equals(calls.get(i).cmd)) {
                return calls.get(i).path;
            }
        }
        return null;
    }

    @Test
    public void customerIsStoredWithTheModelsChosenAndAFormWithoutModelsIsRefused() throws Exception {
        CustomerActivity form = menu(homePage(R350), R.id.imgBtn_customer, CustomerActivity.class);
        // Counted before the save, so the new record is expected at index before, whatever earlier
        // tests stored for the account.
        int before = ShowroomSales.customers("teacher01").size();
        type(form, R.id.et_customer_name, "王小明");
        type(form, R.id.et_customer_phone, "13800001111");
        form.findViewById(R.id.rb_woman).performClick();
        form.findViewById(R.id.tv_daodian_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the stored date's month is one higher. The
        // stored date has no zero padding, as the date_of_in assertion shows.
        date.updateDate(2026, 2, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the dialog's button, so the chosen date is on the
        // form before the save reads it.
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.btn_customer_sure).performClick();
        // With no model ticked, the save is refused with a toast and the screen stays open.
        Wait.until(() -> "请选择意向车型".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        form.findViewById(R.id.cb_MG3).performClick();
        form.findViewById(R.id.cb_360).performClick();
        // The number of posts is taken here so the blank-name save can be shown to send nothing.
        long posts = server.calls().stream().filter(c -> "PostCustomer".equals(c.cmd)).count();
        // A name made of a single space is refused in the same way as an empty one.
        type(form, R.id.et_customer_name, " ");
        form.findViewById(R.id.btn_customer_sure).performClick();
        // Waits for background work instead of a polled toast; the later count comparison proves
        // that the refusal came without a server call.
        Wait.forTasks();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.calls().stream().filter(c -> "PostCustomer".equals(c.cmd)).count());

        type(form, R.id.et_customer_name, "王小明");
        form.findViewById(R.id.btn_customer_sure).performClick();
        Wait.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        assertEquals("/api/service", pathOf("PostCustomer"));
        // The save must appear in the server's TLS log, keyed by host, path and command.
        assertTrue(server.overTls().contains("app.example/api/service#PostCustomer"));
        List<JsonObject> customers = ShowroomSales.customers("teacher01");
        assertEquals(before + 1, customers.size());
        JsonObject customer = customers.get(before);
        assertEquals("王小明", customer.get("name").getAsString());
        assertEquals("女", customer.get("gender").getAsString());
        assertEquals("2026-3-5", customer.get("date_of_in").getAsString());
        // The boxes ticked were cb_MG3 and cb_360, yet the stored codes are 350 and 360, so a box
        // id does not always spell the code it sends. The stored list follows the order of the
        // ticks.
        assertEquals("[\"350\",\"360\"]", customer.get("vehicle_models").toString());
    }

    @Test
    public void testDriveUploadsTheLicencePhotoIsStoredAndItsFormPrinted() throws Exception {
        // Installs HomeMenuTest's MediaScanner as the MediaStore provider, so the form's calls to
        // MediaStore have a provider to answer them.
        Robolectric.setupContentProvider(HomeMenuTest.MediaScanner.class, MediaStore.AUTHORITY);
        TestdriveActivity form = menu(homePage(R550), R.id.imgBtn_testdrive, TestdriveActivity.class);
        // The camera writes the photo where it was asked to and answers RESULT_OK.
        form.findViewById(R.id.tv_camera_driver).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The camera intent is also the first start the application records, so nothing else was
        // launched before it.
        assertEquals(camera, shadowOf(app()).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] picture = ShowroomZips.png("#D4AC0D", 7);
        Files.write(photo.toPath(), picture);
        // The photo file is complete before RESULT_OK is delivered, and delivering the result is
        // what lets the form read the file.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Wait.forTasks();

        type(form, R.id.et_TestDrive_name, "李雷");
        form.findViewById(R.id.cb_MG5).performClick();
        shortPhoneIsRefusedWithoutAPost(form);
        type(form, R.id.et_TestDrive_phone, "13900002222");
        form.findViewById(R.id.btn_customer_sure).performClick();
        // Both conditions are needed: the latest dialog must exist and must be showing, not merely
        // be an older, dismissed one.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The network drops while the form's picture downloads: no printer opens, and the form is sent again.
        try (LostNetwork lost = new LostNetwork("pdf2image")) {
            // Only requests whose address contains pdf2image hit the closed port. Closing the try
            // block restores the previous proxy selector before the form is sent again.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The shared progress dialog closing marks the end of the failed attempt.
            Wait.until(() -> !CustomProgress.dialog.isShowing());
        }
        // No printer screen was started after the failed download.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Kept so that the next confirmation can be told apart from this one, because the same
        // reference would still be the latest dialog if the resend showed nothing.
        AlertDialog unprinted = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.btn_customer_sure).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != unprinted
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog print = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否打印？", shadowOf(print).getMessage().toString());
        print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestdrivePrinter printer = next(TestdrivePrinter.class);
        String pdfUrl = printer.getIntent().getStringExtra("url");
        // The stored test drive is looked up by the last path segment of the PDF URL that the
        // printer screen received.
        JsonObject testDrive = ShowroomSales.testDrive(pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1));
        assertEquals("550", testDrive.get("vehicle_model").getAsString());
        assertEquals("13900002222", testDrive.get("cellphone").getAsString());
        // certId links the record to the uploaded licence photo, which must equal the bytes the
        // camera wrote.
        assertArrayEquals(picture, ShowroomSales.photo(testDrive.get("certId").getAsString()));
        assertTrue(server.overTls().contains("app-server.example/icarapp/icar#PostTry"));
        // The form's picture must be on disk before printing and must be gone after the print
        // succeeds.
        File form2image = new File(BaseConfig.picturePath);
        assertTrue(form2image.length() > 0);

        type(printer, R.id.editText_print, "localhost");
        printer.findViewById(R.id.btn_printer).performClick();
        Wait.until(() -> ShowroomSales.prints().contains(pdfUrl));
        Wait.until(printer::isFinishing);
        assertFalse(form2image.exists());
    }

    @Test
    public void loginByIntentRefusesAWrongPasswordAndKeepsTheAccountItSignsIn() throws Exception {
        // setup runs create, start and resume, so the login views exist before they are typed
        // into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_userName, "student01");
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The login goes to a different path from the customer save.
        assertEquals("/icarapp/user", pathOf("Login"));
        assertTrue(server.overTls().contains("app.example/icarapp/user#Login"));
        // A wrong password keeps the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_password, "pass123");
        login.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> "登陆成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isFinishing());
        // A successful login stores user_name in the same preferences file that the @Before step
        // fills.
        assertEquals("student01", app().getSharedPreferences("frist_name", Context.MODE_PRIVATE).getString("user_name", null));
    }
}
