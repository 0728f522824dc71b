/*
 * Drives the MG model home page's menu screens and the MG login in Robolectric against
 * StandInServer, asserting what each screen shows and what the server records. Each test reaches a
 * screen from a model's home page through the static helpers of Showrooms, such as homePage and
 * menu, and then works the screen's views directly. The server is started once for the class, so
 * its stored customers, test drives and prints build up across tests. For that reason the tests
 * count records before acting and compare only what was added. Before each test the tablet is
 * marked as signed in through a shared preference.
 */
package com.telnedex.iCar.SAICCar;

import static com.telnedex.iCar.SAICCar.Showrooms.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive.TestdrivePrinter;
import com.telnedex.iCar.SAICCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Computing.ComputingActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Customer.CustomerActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Picture.PictureActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Testdrive.TestdriveActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.VS.MyFragementAdapter;
import com.telnedex.iCar.SAICCar.HomepageAcivity.VS.VsActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.video.VideoActivity;
import com.telnedex.iCar.SAICCar.Login.LoginActivity;
import com.telnedex.iCar.SAICCar.utils.LoaderUrl;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.Wait;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShowroomSales;
import standin.StandInServer;

/**
 * The MG model home page's menu (gallery, comparison, configuration and calculator, customer, test
 * drive and print, video) and the MG login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeMenuTest {
    /**
     * Runs once for the whole class, so every test shares one server and the records it keeps.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A tablet on Wi-Fi, signed in to the app as student01 (what its login leaves). */
    @Before
    public void signedInTablet() {
        // Prepares the device first, so the preference written next lands on the tablet that this
        // test uses.
        tabletOnWifiWithAnSdCard();
        // The customer form depends on this key: customerServerRefusalsShowOnTheForm removes it
        // and then gets the login refusal instead of a stored customer.
        app().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit().putString("user_account", "student01").commit();
    }

    /**
     * Sets the text directly rather than typing keys, so no key listeners run.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The sources of the images shown in the pager's pages, after turning to each page. */
    private static Set<String> pages(ViewPager pager) throws InterruptedException {
        // A set is used because a ViewPager also keeps neighbouring pages as children. A page seen
        // at several indexes therefore counts only once.
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Turns to each page so the pager creates it, and waits for its image to load before
            // the children are read.
            pager.setCurrentItem(i);
            Wait.forTasks();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // A page is either a bare ImageView or a view that holds one under
                // img_picture_fragment.
                ImageView image = page instanceof ImageView ? (ImageView) page : page.findViewById(R.id.img_picture_fragment);
                String source = source(image);
                // Keeps only the part after the last slash, so the test compares file names and
                // not storage folders.
                shown.add(source.substring(source.lastIndexOf('/') + 1));
            }
        }
        return shown;
    }

    @Test
    public void galleryPagesThroughTheModelsShowPictures() throws Exception {
        // The gallery's three pages must show three distinct pictures, since the result is a set.
        PictureActivity gallery = menu(homePage(MG_GT), R.id.imgBtn_atlas, PictureActivity.class);
        ViewPager pager = gallery.findViewById(R.id.viewpager_picture);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(new HashSet<String>(Arrays.asList("MG GT_show_1300.png", "MG GT_show_1301.png", "MG GT_show_1302.png")),
                pages(pager));
        gallery.findViewById(R.id.img_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void comparisonShowsTheCompetitorsPagesAndAThumbnailTurnsToItsPages() throws Exception {
        VsActivity vs = menu(homePage(MG6), R.id.imgBtn_vs, VsActivity.class);
        ViewPager pager = vs.findViewById(R.id.viewpager_vs);
        // The two pages shown first come from the first thumbnail's group.
        assertEquals(new HashSet<String>(Arrays.asList("MG6_compete_1_4401.png", "MG6_compete_2_4402.png")), pages(pager));
        // The second group's page offers its details.
        View more = ((MyFragementAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.img_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        GridView thumbnails = vs.findViewById(R.id.grid);
        assertEquals(2, thumbnails.getAdapter().getCount());
        // Clicking the second thumbnail swaps the pager's content. The pages are then collected
        // again after the reload.
        thumbnails.performItemClick(thumbnails.getChildAt(1), 1, 1);
        Wait.forTasks();
        assertEquals(new HashSet<String>(Arrays.asList("MG6_compete_1_4411.png", "MG6_compete_2_4412.png")), pages(pager));
    }

    @Test
    public void configurationShowsTheModelsSheetAndTheCalculatorItsPage() throws Exception {
        HomepageActivity home = homePage(MG6);
        ComputingActivity sheet = menu(home, R.id.imgBtn_configuration, ComputingActivity.class);
        // The title tells the configuration screen apart from the calculator, because both open as
        // ComputingActivity.
        assertEquals("配置", ((TextView) sheet.findViewById(R.id.tv_computing_title)).getText().toString());
        ImageView config = sheet.findViewById(R.id.img_configuration);
        // The sheet is read from the model's base folder under Icar/MG6, which the home page's
        // download filled.
        assertTrue(source(config), source(config).endsWith("/Icar/MG6/base/MG6_config.png"));

        ComputingActivity calculator = menu(home, R.id.imgBtn_computing, ComputingActivity.class);
        // The WebView sits two levels inside frame_all, as the first child of its first child.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) calculator.findViewById(R.id.frame_all)).getChildAt(0)).getChildAt(0);
        assertEquals(LoaderUrl.getUrlDetail(), shadowOf(page).getLastLoadedUrl());
        // Fetches the same URL the WebView loaded to check the page's content. The WebView is
        // shadowed and renders nothing.
        try (InputStream in = new URL(LoaderUrl.getUrlDetail()).openStream()) {
            String html = new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("\"MG GT\":{\"price\":99700,"));
            assertTrue(html, html.contains("var chosen = \"MG GT\";"));
        }
    }

    /** Fills the customer form (the date through its picker) and sends it. */
    private static void sendCustomer(CustomerActivity form, String name, String phone, boolean date) {
        type(form, R.id.et_customer_name, name);
        type(form, R.id.et_customer_phone, phone);
        if (date) {
            form.findViewById(R.id.tv_daodian_time).performClick();
            // Assumes the click opened a DatePickerDialog, which is the latest dialog shown.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Picker months count from zero, so month 4 here comes back as month 5 in the stored
            // date_of_in.
            picker.updateDate(2015, 4, 29);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            // Idles the main looper so the picker's callback writes the date into the form before
            // sending.
            shadowOf(Looper.getMainLooper()).idle();
        }
        form.findViewById(R.id.btn_customer_sure).performClick();
    }

    @Test
    public void customerWithNamePhoneDateAndModelsIsStoredAndAShortPhoneRefused() throws Exception {
        CustomerActivity form = menu(homePage(MG6), R.id.imgBtn_customer, CustomerActivity.class);
        // The woman button is what yields the gender value asserted at the end.
        form.findViewById(R.id.rb_woman).performClick();
        form.findViewById(R.id.cb_MG_GT).performClick();
        // Counts this account's stored customers first, because earlier tests in the class may
        // have added some.
        int before = ShowroomSales.customers("student01").size();

        // Ten digits are refused on the device with a toast, before any post is made.
        sendCustomer(form, "韩梅梅", "1380013800", true);
        assertEquals("号码格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        // Waits for background work so that any post would already have landed before the count is
        // checked.
        Wait.forTasks();
        assertEquals(before, ShowroomSales.customers("student01").size());

        // Sending again without the picker still stores a date, so the date chosen on the first
        // send stays on the form.
        sendCustomer(form, "韩梅梅", "13800138000", false);
        Wait.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // overTls lists the requests the server received over TLS; the post's path and operation
        // must be among them.
        assertTrue(StandInServer.start().overTls().contains("server.example/icarapp/icar#PostCustomer"));
        List<JsonObject> stored = ShowroomSales.customers("student01");
        assertEquals(before + 1, stored.size());
        // The new record is appended, so it sits at the index equal to the earlier count.
        JsonObject customer = stored.get(before);
        assertEquals("韩梅梅", customer.get("name").getAsString());
        assertEquals("13800138000", customer.get("cellphone").getAsString());
        assertEquals("女", customer.get("gender").getAsString());
        assertEquals("2015-5-29", customer.get("date_of_in").getAsString());
        // MG3 appears even though only MG GT was clicked in this test.
        assertEquals("[\"MG3\",\"MG GT\"]", customer.get("vehicle_models").toString());
    }

    @Test
    public void customerServerRefusalsShowOnTheForm() throws Exception {
        HomepageActivity home = homePage(MG5);
        int before = ShowroomSales.customers("student01").size();
        CustomerActivity form = menu(home, R.id.imgBtn_customer, CustomerActivity.class);
        sendCustomer(form, "李雷", "13900139000", false);
        // With no arrival date chosen, the send ends in the date refusal toast.
        Wait.until(() -> "请选择到店时间".equals(ShadowToast.getTextOfLatestToast()));
        // This click is followed by the vehicle-model refusal, so afterwards the form has no model
        // ticked.
        form.findViewById(R.id.cb_MG3).performClick();
        sendCustomer(form, "李雷", "13900139000", true);
        Wait.until(() -> "请选择意向车型".equals(ShadowToast.getTextOfLatestToast()));
        // A refused send leaves the form open.
        assertFalse(form.isFinishing());

        // Removes the signed-in account. The next form then sends with no user and gets the login
        // refusal.
        app().getSharedPreferences("frist_name", Context.MODE_PRIVATE).edit().remove("user_account").commit();
        CustomerActivity anonymous = menu(homePage(MG5), R.id.imgBtn_customer, CustomerActivity.class);
        sendCustomer(anonymous, "李雷", "13900139000", true);
        Wait.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts adds a customer to the account.
        assertEquals(before, ShowroomSales.customers("student01").size());
    }

    /** The device's media store, as far as a camera intent with a file uri needs it: a file scans as its own uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void testDriveWithALicencePhotoIsStoredAndItsFormDownloadedAndPrinted() throws Exception {
        // Registers the MediaScanner under the media store authority for this test only, before
        // the camera flow starts.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        TestdriveActivity form = menu(homePage(MG6), R.id.imgBtn_testdrive, TestdriveActivity.class);
        // The camera app writes its JPEG where it is told and answers RESULT_OK.
        form.findViewById(R.id.tv_camera_driver).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent is also recorded as started by the application, so both shadows see
        // the same intent.
        assertEquals(camera.intent, shadowOf(app()).getNextStartedActivity());
        // The form chooses the photo's file and passes it in EXTRA_OUTPUT; the test writes a real
        // 64 by 48 JPEG there.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Delivers RESULT_OK to the form as the camera app would. The form then picks up the file.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Wait.forTasks();

        type(form, R.id.et_TestDrive_name, "张伟");
        form.findViewById(R.id.cb_MG6).performClick();
        // The helper comes from Showrooms; a valid phone number is typed only after it.
        shortPhoneIsRefusedWithoutAPost(form);
        type(form, R.id.et_TestDrive_phone, "13700137000");
        form.findViewById(R.id.btn_customer_sure).performClick();
        // Sending opens a confirmation dialog once the post answers. Its positive button leads on
        // to the printer screen.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestdrivePrinter printer = next(TestdrivePrinter.class);
        String pdfUrl = printer.getIntent().getStringExtra("url");
        // The last segment of the form's URL is the key for looking up the stored test drive.
        JsonObject testDrive = ShowroomSales.testDrive(pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1));
        assertEquals("张伟", testDrive.get("name").getAsString());
        assertEquals("MG6", testDrive.get("vehicle_model").getAsString());
        // The photo stored under the record's certId must match the JPEG byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), ShowroomSales.photo(testDrive.get("certId").getAsString()));
        assertTrue(StandInServer.start().overTls().contains("icar.example/icarapp/icar#PostTry"));
        // The printer keeps the converted picture at the path configured in the RongWeiCar
        // BaseConfig.
        File picture = new File(com.telnedex.iCar.RongWeiCar.BaseConfig.picturePath);
        // Asking the server for the same form as an image must return exactly the bytes the
        // printer saved.
        try (InputStream in = new URL(pdfUrl + "?type=pdf2image").openStream()) {
            assertArrayEquals(StandInServer.readAll(in), Files.readAllBytes(picture.toPath()));
        }
        assertEquals("file:///android_asset/pic.html", shadowOf((WebView) printer.findViewById(R.id.webview)).getLastLoadedUrl());
        try (InputStream page = printer.getAssets().open("pic.html")) {
            assertTrue(new String(StandInServer.readAll(page), StandardCharsets.UTF_8).contains("function initPic(path)"));
        }

        // The printer's address is typed as loopback, so the print request goes to a local
        // address.
        type(printer, R.id.editText_print, "127.0.0.1");
        printer.findViewById(R.id.btn_printer).performClick();
        Wait.until(printer::isFinishing);
        assertTrue(ShowroomSales.prints().contains(pdfUrl));
        // After printing, the saved picture file is deleted.
        assertFalse(picture.exists());
    }

    @Test
    public void videoStreamsTheModelsVideoWhileCachingItThenPlaysTheCopy() throws Exception {
        HomepageActivity home = homePage(MG5);
        // Reads the video URL from the model map that the home page's download filled.
        String url = BaseConfig.ResVehicleMap.get("MG5").getDefault_video_url();
        VideoActivity video = menu(home, R.id.imgBtn_choicecar, VideoActivity.class);
        // The first visit streams straight from the URL.
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
        // A stored video version shows that caching has finished; readLong returns -1 while the
        // key is absent.
        Wait.until(() -> LocalStorageKeeper.readLong(app(), "MG5_VIDEO_VERSION") != -1);
        video.finish();

        VideoActivity again = menu(home, R.id.imgBtn_choicecar, VideoActivity.class);
        String played = shadowOf((VideoView) again.findViewById(R.id.videoView)).getVideoURIString();
        // The cached file is named after the URL with each slash turned into an underscore and
        // each colon removed. For example, a:/b/c becomes a:_b_c and then a_b_c.
        assertTrue(played, played.endsWith("/Icar/MG5/video/" + url.replace("/", "_").replace(":", "")));
        // The cached copy must match the server's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/mg/mg5.mp4").toPath()),
                Files.readAllBytes(new File(played).toPath()));
    }

    @Test
    public void loginOpenedByIntentSignsInAndAWrongPasswordKeepsItOpen() throws Exception {
        // The login opens by intent with a choiceId extra naming the menu button that asked for
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("choiceId", R.id.imgBtn_customer)).setup().get();
        type(login, R.id.et_login_userName, "teacher01");
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        Wait.forTasks();
        // A second wait lets any task queued by the first round finish too, before the screen is
        // checked.
        Wait.forTasks();
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_password, "teach456");
        login.findViewById(R.id.btn_login).performClick();
        Wait.until(login::isFinishing);
        // A successful login records the account in BaseConfig and closes the screen.
        assertEquals("teacher01", BaseConfig.account);
        assertTrue(StandInServer.start().overTls().contains("icar.example/icarapp/icar#Login"));
    }
}
