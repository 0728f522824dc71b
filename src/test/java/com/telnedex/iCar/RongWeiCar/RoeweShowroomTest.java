package com.telnedex.iCar.RongWeiCar;

import static com.telnedex.iCar.RongWeiCar.Showrooms.*;
import static com.telnedex.iCar.SAICCar.Showrooms.app;
import static com.telnedex.iCar.SAICCar.Showrooms.closeWithoutThrowing;
import static com.telnedex.iCar.SAICCar.Showrooms.drag;
import static com.telnedex.iCar.SAICCar.Showrooms.menu;
import static com.telnedex.iCar.SAICCar.Showrooms.next;
import static com.telnedex.iCar.SAICCar.Showrooms.open;
import static com.telnedex.iCar.SAICCar.Showrooms.source;
import static com.telnedex.iCar.SAICCar.Showrooms.tabletOnWifiWithAnSdCard;
import static com.telnedex.iCar.SAICCar.Showrooms.thumbnailsGoByRivalAndTheLeftoverChangesNothing;
import static com.telnedex.iCar.SAICCar.Showrooms.visibleHotspot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.google.gson.JsonObject;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Computing.ComputingActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Picture.PictureActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.HotImgShowActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside.ImageActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside.ImageActivity2;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside.RotateInSideActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Rotate360Activity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.VS.VsActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.video.VideoActivity;
import com.telnedex.iCar.RongWeiCar.utils.LoaderUrl;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.RongWeiCar.welcome.ReportKeepAliveService;
import com.telnedex.iCar.RongWeiCar.welcome.WelcomeActivity;
import com.telnedex.iCar.Wait;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import standin.Reports;
import standin.Roewe;
import standin.Showroom;
import standin.StandInServer;

/** The Roewe showroom from its entry on a Wi-Fi tablet, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RoeweShowroomTest {
    private static final String SMARTGATE = "com.newv.smartgate";

    /**
     * Started once per class; its call log is shared by every test here.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void wifiTablet() {
        tabletOnWifiWithAnSdCard();
    }

    /**
     * Clicks the rotate tab, opens the activity it started, and waits for the screen's queued
     * background tasks before handing the screen back.
     */
    private static Rotate360Activity rotate(HomepageActivity home) throws InterruptedException {
        home.findViewById(R.id.radioBtn_rotate).performClick();
        Rotate360Activity rotate = next(Rotate360Activity.class);
        Wait.forTasks();
        return rotate;
    }

    @Test
    public void chooserShowsTheSixModelsAndAClickDownloadsTheModelAndOpensItsHomePage() throws Exception {
        Activity_Home chooser = enter();
        FancyCoverFlow covers = chooser.findViewById(R.id.fancyCoverFlow);
        Set<CharSequence> shown = new HashSet<CharSequence>();
        // Asks the adapter for each of the first six views directly, so covers that are off screen
        // count as well. A missing model or a repeated description makes the two sets differ.
        for (int i = 0; i < 6; i++) {
            shown.add(covers.getAdapter().getView(i, null, covers).getContentDescription());
        }
        assertEquals(new HashSet<CharSequence>(Arrays.asList(BaseConfig.carType)), shown);

        // Offsets into the download log let the check ignore what earlier tests fetched.
        int before = Showroom.downloads().size();
        choose(chooser, R550);
        HomepageActivity home = next(HomepageActivity.class);
        Wait.forTasks();
        // The base package, the 360° sets of the colours and the default colour's set.
        assertEquals(Arrays.asList("dw/705", "dw360?vehicleId=5&color=5010&outside=1",
                "dw360?vehicleId=5&color=5011&outside=1", "dw360?vehicleId=5&color=5010&outside=1"),
                Showroom.downloads().subList(before, Showroom.downloads().size()));

        ImageView title = home.findViewById(R.id.imgview_title);
        Bitmap word = ((BitmapDrawable) title.getDrawable()).getBitmap();
        // Compares by the resource the bitmap was decoded from, not by pixels.
        assertEquals(R.drawable.pic_550_word, shadowOf(word).getCreatedFromResId());
        ImageView car = home.findViewById(R.id.imgview_car);
        // The home picture carries its own colour code, which is separate from the codes of the
        // downloaded 360° sets.
        assertTrue(source(car), source(car).endsWith("/Icar/荣威550/base/550_mainshow_color_outside_5060.png"));
        // The home page shows the colours it has pictures of: red and blue.
        ViewGroup colours = home.findViewById(R.id.color);
        assertEquals(2, colours.getChildCount());
        assertEquals("蓝色", ((TextView) colours.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // Clicking the second swatch changes the source of the same car ImageView in place.
        colours.getChildAt(1).performClick();
        assertTrue(source(car), source(car).endsWith("550_mainshow_color_outside_5062.png"));
    }

    @Test
    public void aNewBasePackageWithTheColoursCurrentStillOpensTheHomePage() throws Exception {
        homePage(R550);
        // Overwrites the value kept under the model's name with -1. The next choice then treats
        // the base package as new, and only dw/705 is fetched, because the colour sets are still
        // current.
        LocalStorageKeeper.keepLong(app(), BaseConfig.carType[R550], -1);
        int before = Showroom.downloads().size();
        choose(enter(), R550);
        next(HomepageActivity.class);
        assertEquals(Arrays.asList("dw/705"), Showroom.downloads().subList(before, Showroom.downloads().size()));
    }

    @Test
    public void aModelWhoseBaseFolderWasRemovedStillOpensItsHomePage() throws Exception {
        homePage(R350);
        // Removed from the SD card while the package's version stays stored: nothing is downloaded.
        File base = new File(Environment.getExternalStorageDirectory(), "Icar/" + BaseConfig.carType[R350] + "/base");
        // listFiles returns null when base is missing, so this loop also proves that the first
        // visit created the folder. File.delete removes a folder only when it is empty, hence the
        // files go first.
        for (File file : base.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(base.delete());
        int before = Showroom.downloads().size();
        homePage(R350);
        // An unchanged count shows that the home page opened from the stored version without
        // fetching anything.
        assertEquals(before, Showroom.downloads().size());
    }

    @Test
    public void keepAliveServiceReportsWhileTheFlagAppSetThroughTheMgKeeperHoldsAndOnTheNextVisit() throws Exception {
        // The run flag starts true. The test clears it at the end so that the reporting service it
        // started can see the flag gone.
        assertTrue(LocalStorageKeeper.readboolean(app(), "run"));
        // An earlier visit: closing its chooser stops the reports.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The chooser is built from the intent that the welcome screen started and is then taken
        // from create through destroy in one chain.
        Robolectric.buildActivity(Activity_Home.class, shadowOf(app()).getNextStartedActivity()).setup().destroy();
        // Clearing the services the first visit started makes getNextStartedService return the
        // second visit's service.
        shadowOf(app()).clearStartedServices();
        int before = server.calls().size();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ReportKeepAliveService.class.getName(), service.getComponent().getClassName());
        // Created and given a start command by hand, because Robolectric does not run a started
        // service on its own.
        Robolectric.buildService(ReportKeepAliveService.class, service).create().startCommand(0, 1);
        // Only calls made after before are counted, so reports from the earlier visit cannot
        // satisfy the wait.
        Wait.until(() -> keepAlives(before) > 0);
        LocalStorageKeeper.keepBoolean(app(), "run", false);
    }

    /** The keep-alive reports of the Roewe client (its envelope says ios) since the given call. */
    private static int keepAlives(int since) {
        List<StandInServer.Call> calls = server.calls();
        int found = 0;
        // Calls before since are skipped. An envelope without ostype makes getAsString throw
        // NullPointerException here.
        for (StandInServer.Call call : calls.subList(since, calls.size())) {
            if ("ReportKeepAlive".equals(call.cmd) && "/icarapp/icar".equals(call.path)
                    && "ios".equals(call.envelope.get("ostype").getAsString())) {
                found++;
            }
        }
        return found;
    }

    @Test
    public void leavingAScreenReportsItsRuntime() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        ActivityController<Activity_Home> screen = Robolectric.buildActivity(Activity_Home.class, chooser).setup();
        int before = Reports.accepted("ReportRuntime").size();
        // Pausing and stopping is enough to send the runtime report; the screen is not destroyed.
        screen.pause().stop();
        Wait.forTasks();
        Wait.until(() -> Reports.accepted("ReportRuntime").size() > before);
        JsonObject report = Reports.accepted("ReportRuntime").get(before);
        assertEquals("/icarapp/icar", report.get("path").getAsString());
        // Zero is allowed, since the screen is stopped right after setup.
        assertTrue(report.get("runtime").getAsLong() >= 0);
    }

    @Test
    public void turnShowsTheColourChosenOnTheHomePageAndItsHotspotOpensItsPicture() throws Exception {
        // Blue, the home page's second colour, is the third of the model's outside colours.
        HomepageActivity home = homePage(R550);
        ((ViewGroup) home.findViewById(R.id.color)).getChildAt(1).performClick();
        int before = Showroom.downloads().size();
        Rotate360Activity rotate = rotate(home);
        ImageView car = rotate.findViewById(R.id.imgview_360_outside);
        // Waits because the blue frames appear only after their set has downloaded; the file name
        // gives the colour code and frame 0.
        Wait.until(() -> source(car).contains("/荣威550/rotate360_outside/蓝色/550_outside_5012_0.png"));
        // The first download after the swatch click is the set whose colour code matches the frame
        // file, 5012.
        assertEquals("dw360?vehicleId=5&color=5012&outside=1", Showroom.downloads().get(before));

        // The 550 turns the other way: past a fifth of the screen, each move of a drag to the left
        // shows the next frame, from the first. The second frame (file _2) has the one hotspot of
        // degree 30.
        drag(rotate, 1000, -BaseConfig.wm_wight / 5 - 10, -10);
        assertTrue(source(car), source(car).contains("550_outside_5012_2.png"));
        ViewGroup frame = rotate.findViewById(R.id.frame_360_out);
        visibleHotspot(frame).performClick();
        HotImgShowActivity detail = next(HotImgShowActivity.class);
        ImageView picture = detail.findViewById(R.id.img_360_out_hot_img);
        // The hotspot's picture comes from the model's base folder, not from the colour folder.
        assertTrue(source(picture), source(picture).endsWith("/Icar/荣威550/base/550_hot_out_5102.png"));

        drag(rotate, 1000, -BaseConfig.wm_wight / 5 - 10, -10);
        // The same drag again lands on file _6, four files on from _2.
        assertTrue(source(car), source(car).contains("550_outside_5012_6.png"));
    }

    @Test
    public void interiorDownloadsItsPanoramaWhoseHotspotOpensItsPicture() throws Exception {
        Rotate360Activity rotate = rotate(homePage(R750));
        int before = Showroom.downloads().size();
        rotate.findViewById(R.id.radioBtn_trim).performClick();
        // A one-element array, because a lambda cannot assign a local variable; it carries the
        // started intent out of the wait.
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals("dw360?vehicleId=7&color=7030&outside=0", Showroom.downloads().get(before));
        // Six files of the interior set are on disk before the panorama opens.
        assertEquals(6, new File(Environment.getExternalStorageDirectory(), "Icar/荣威750/rotate360_inside/黑色内饰").list().length);
        ActivityController<RotateInSideActivity> panorama = Robolectric.buildActivity(RotateInSideActivity.class, started[0]).setup();
        // Idling lets the panorama's posted layout work run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The scene sits at the first child of the content root's first child, and its second
            // child is the hotspot that gets clicked.
            ViewGroup root = (ViewGroup) ((ViewGroup) panorama.get().findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup scene = (ViewGroup) root.getChildAt(0);
            assertEquals(2, scene.getChildCount());
            scene.getChildAt(1).performClick();
            ImageActivity2 full = open(ImageActivity2.class, shadowOf(app()).getNextStartedActivity());
            ImageView picture = full.findViewById(R.id.image);
            assertTrue(source(picture), source(picture).contains("/Icar/荣威750/base/750_hot_in_7201.png"));
        } finally {
            // Closing ends the hotspot loop before the frames it reads are cleared.
            closeWithoutThrowing(panorama);
        }
    }

    @Test
    public void interiorOfThe360IsAStillPictureWhoseHotspotsOpenTheirPictures() throws Exception {
        Rotate360Activity rotate = rotate(homePage(R360));
        rotate.findViewById(R.id.radioBtn_trim).performClick();
        ImageActivity still = next(ImageActivity.class);
        ImageView inside = still.findViewById(R.id.image);
        assertTrue(source(inside), source(inside).contains("/Icar/荣威360/base/360_mainshow_background_inside_11051.png"));
        ViewGroup root = still.findViewById(R.id.imageroot);
        // The last child of imageroot is taken as the hotspot to check; earlier hotspots are not
        // clicked.
        root.getChildAt(root.getChildCount() - 1).findViewById(R.id.mimage).performClick();
        ImageActivity2 full = next(ImageActivity2.class);
        ImageView picture = full.findViewById(R.id.image);
        assertTrue(source(picture), source(picture).contains("/Icar/荣威360/base/360_hot_in_11201.png"));
    }

    @Test
    public void configurationShowsTheModelsSheetAndTheCalculatorItsPage() throws Exception {
        HomepageActivity home = homePage(R350);
        // The configuration and calculator buttons both open ComputingActivity; the title and
        // content depend on which button was used.
        ComputingActivity sheet = menu(home, R.id.imgBtn_configuration, ComputingActivity.class);
        assertEquals("配置", ((TextView) sheet.findViewById(R.id.tv_computing_title)).getText().toString());
        ImageView configuration = sheet.findViewById(R.id.img_configuration);
        assertTrue(source(configuration), source(configuration).endsWith("/Icar/荣威350/base/350_config.png"));

        ComputingActivity calculator = menu(home, R.id.imgBtn_computing, ComputingActivity.class);
        ViewGroup frame = calculator.findViewById(R.id.frame_all);
        // The calculator's WebView is child 0 of child 0 of frame_all.
        WebView page = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertEquals(LoaderUrl.getUrlDetail(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void galleryPagesThroughTheModelsPictures() throws Exception {
        PictureActivity gallery = menu(homePage(R350), R.id.imgBtn_atlas, PictureActivity.class);
        ViewPager pages = gallery.findViewById(R.id.viewpager_picture);
        assertEquals(3, pages.getAdapter().getCount());
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            // instantiateItem is called for each index, so all three pages are checked without
            // scrolling. The regex strips the folders, and the set comparison ignores order.
            shown.add(source((ImageView) pages.getAdapter().instantiateItem(pages, i)).replaceAll(".*/", ""));
        }
        assertEquals(new HashSet<String>(Arrays.asList("350_show_6300.png", "350_show_6301.png", "350_show_6302.png")), shown);
    }

    @Test
    public void comparisonShowsThePicturesOfTheFirstRivalAndASecondPageItsDetail() throws Exception {
        homePage(R350).findViewById(R.id.imgBtn_vs).performClick();
        // Built through a controller and kept in screen so that recreate can be called on it
        // later.
        ActivityController<VsActivity> screen = Robolectric.buildActivity(VsActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        VsActivity vs = screen.get();
        ViewPager pages = vs.findViewById(R.id.viewpager_vs);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((GridView) vs.findViewById(R.id.grid)).getAdapter().getCount());
        pages.setCurrentItem(1);
        // Changing the page only queues the fragment work; idling the main looper attaches the
        // page before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = pages.getChildAt(pages.getChildCount() - 1);
        ImageView picture = page.findViewById(R.id.img_picture_fragment);
        assertTrue(source(picture), source(picture).endsWith("350_compete_2_6402.png"));
        // The more button makes the detail image visible and shows the rival's second picture in
        // it.
        page.findViewById(R.id.img_more).performClick();
        ImageView detail = page.findViewById(R.id.Img_detail_more);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue(source(detail), source(detail).endsWith("350_compete_2_second_6403.png"));

        // Turned or restored by the system, the screen shows the same page again.
        pages = screen.recreate().get().findViewById(R.id.viewpager_vs);
        // Idled again so that the recreated pager's restored page is attached before its picture
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        picture = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.img_picture_fragment);
        assertTrue(source(picture), source(picture).endsWith("350_compete_2_6402.png"));
    }

    @Test
    public void comparisonThumbnailShowsItsRivalAndOneLeftByAnEarlierPackageChangesNothing() throws Exception {
        // An earlier package left a third rival's thumbnail: the base folder is not cleared.
        HomepageActivity home = homePage(R350);
        File base = new File(Environment.getExternalStorageDirectory(), "Icar/荣威350/base");
        // Puts an extra thumbnail in the base folder under the next index and another rival's
        // name, as a file left over from an earlier package.
        Files.copy(new File(base, "350_compete_vs1_竞品乙.png").toPath(), new File(base, "350_compete_vs2_竞品丙.png").toPath());
        home.findViewById(R.id.imgBtn_vs).performClick();
        VsActivity vs = open(VsActivity.class, shadowOf(app()).getNextStartedActivity());
        // Thumbnail k is rival k's. The second shows its rival's pictures; the third changes nothing.
        thumbnailsGoByRivalAndTheLeftoverChangesNothing(vs, "350", "350_compete_1_6411.png");
    }

    @Test
    public void comparisonOfAModelWithoutRivalsIsRefused() throws Exception {
        homePage(R360).findViewById(R.id.imgBtn_vs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The model has no rivals, so the comparison is refused with a toast after the queued work
        // runs.
        assertEquals("该车没有竞品图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoStreamsFirstAndPlaysItsDownloadedCopyNextTime() throws Exception {
        HomepageActivity home = homePage(R350);
        String url = "http://icar.example:8080/icarapp/icar/files/roewe/350.mp4";
        VideoActivity video = menu(home, R.id.imgBtn_choicecar, VideoActivity.class);
        // The first visit streams from the server URL.
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
        // The copy downloads in the background while the video plays, and forTasks waits for the
        // download to finish.
        Wait.forTasks();
        // The cached name is the URL with every slash turned into an underscore and every colon
        // removed, so a/b:c becomes a_bc.
        File copy = new File(Environment.getExternalStorageDirectory(), "Icar/荣威350/video/" + url.replace("/", "_").replace(":", ""));
        assertTrue(copy.length() > 0);

        video = menu(home, R.id.imgBtn_choicecar, VideoActivity.class);
        // On the second visit the video plays from the file path instead of the URL.
        assertEquals(copy.getPath(), shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void modelWithoutVideoSaysSoAndCloses() throws Exception {
        // The model used here has no video, so the screen shows a toast and finishes.
        VideoActivity video = menu(homePage(W5), R.id.imgBtn_choicecar, VideoActivity.class);
        assertEquals("本车没有视频", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void contentButtonOpensTheInstalledAppOrDownloadsItAndOpensTheInstaller() throws Exception {
        HomepageActivity home = homePage(R350);
        // Not installed: asked, the package is fetched by the download manager, then installed.
        home.findViewById(R.id.imgBtn_content).performClick();
        // Confirming the dialog queues a request with the download manager.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = app().getSystemService(DownloadManager.class);
        // Stays -1 if the query returns no row; otherwise it ends on the last queued id.
        long id = -1;
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            while (queued.moveToNext()) {
                id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        }
        // With LegacyStorageRequest in place, the request's destination may lie outside the
        // standard public folders.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        File apk = new File(request.getDestination().getPath());
        int served = Roewe.downloads().size();
        // The shadow download manager transfers nothing, so the test fetches the URL itself and
        // writes the file where the request pointed.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            apk.getParentFile().mkdirs();
            Files.copy(in, apk.toPath());
        }
        assertEquals(served + 1, Roewe.downloads().size());
        assertTrue(StandInServer.start().overTls().contains("downloads.example/smartgate/setup/smartgate.apk"));
        // The completion broadcast carries the request id, which ties it to the queued download.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/roewe/smartgate.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        // Installed: it is opened.
        PackageInfo smartgate = new PackageInfo();
        smartgate.packageName = SMARTGATE;
        // Installing the package alone is not enough: MainActivity and its MAIN/LAUNCHER filter
        // are registered so that a launcher lookup for the package finds a component.
        shadowOf(app().getPackageManager()).installPackage(smartgate);
        ComponentName main = new ComponentName(SMARTGATE, SMARTGATE + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        home.findViewById(R.id.imgBtn_content).performClick();
        // Once the app is installed, the same button starts its launcher component and shows no
        // download prompt.
        assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());
    }
}
