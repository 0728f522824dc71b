/*
 * Walks the MG showroom in Robolectric against StandInServer: the model chooser and its package
 * downloads, colours, the 360 turn with its hotspots, the interior views, the comparison screen,
 * and the keep-alive reports. Screens are opened through the static helpers of Showrooms, such as
 * enter, choose, homePage, next and open. Each test reads download and report counts from the
 * server before acting, because the server runs for the whole class and keeps its logs.
 */
package com.telnedex.iCar.SAICCar;

import static com.telnedex.iCar.SAICCar.Showrooms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.telnedex.iCar.LostNetwork;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.HotImgShowActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Rotate360Activity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside.ImageActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside.ImageActivity2;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside.RotateInSideActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.VS.VsActivity;
import com.telnedex.iCar.SAICCar.utils.CustomProgress;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.SAICCar.welcome.ReportKeepAliveService;
import com.telnedex.iCar.SAICCar.welcome.WelcomeActivity;
import com.telnedex.iCar.Wait;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Reports;
import standin.Showroom;
import standin.StandInServer;

/** The MG showroom from its entry on a Wi-Fi tablet, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShowroomTest {
    /**
     * Started once for the class; the download and report logs keep growing across tests.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void tabletOnWifiWithAnSdCard() {
        // Delegates to the shared helper so every test starts on a tablet with Wi-Fi and an SD
        // card.
        Showrooms.tabletOnWifiWithAnSdCard();
    }

    /**
     * Opens the 360 screen from the home page's radio button and waits for its frames to load.
     */
    private static Rotate360Activity rotate(HomepageActivity home) throws InterruptedException {
        home.findViewById(R.id.radioBtn_rotate).performClick();
        Rotate360Activity rotate = next(Rotate360Activity.class);
        Wait.forTasks();
        return rotate;
    }

    @Test
    public void chooserDownloadsTheModelAndOpensItsHomePageInTheDefaultColour() throws Exception {
        Activity_Home chooser = enter();
        FancyCoverFlow covers = chooser.findViewById(R.id.fancyCoverFlow);
        Set<CharSequence> shown = new HashSet<CharSequence>();
        // Builds the first five covers straight from the adapter; five distinct descriptions mean
        // five different models.
        for (int i = 0; i < 5; i++) {
            shown.add(covers.getAdapter().getView(i, null, covers).getContentDescription());
        }
        assertEquals(5, shown.size());

        int before = Showroom.downloads().size();
        choose(chooser, MG6);
        HomepageActivity home = next(HomepageActivity.class);
        Wait.forTasks();
        // Keeps only this choice's downloads by skipping what earlier tests logged.
        List<String> downloads = Showroom.downloads().subList(before, Showroom.downloads().size());
        // The model's package is fetched first, followed by four more requests, one of them the
        // exterior 360 frames for one colour.
        assertEquals("dw/604", downloads.get(0));
        assertEquals(5, downloads.size());
        assertTrue(downloads.contains("dw360?vehicleId=4&color=4012&outside=1"));

        ImageView car = home.findViewById(R.id.imgview_car);
        // The home page opens in the colour whose picture ends in 4060. Clicking the third swatch
        // switches to 4062.
        assertTrue(source(car), source(car).endsWith("/Icar/MG6/base/MG6_mainshow_color_outside_4060.png"));
        ViewGroup colours = home.findViewById(R.id.color);
        assertEquals(3, colours.getChildCount());
        colours.getChildAt(2).performClick();
        assertTrue(source(car), source(car).endsWith("MG6_mainshow_color_outside_4062.png"));
    }

    @Test
    public void turnShowsTheColourChosenAndStepsFramesOnADragAndAHotspotOpensItsPicture() throws Exception {
        // The MG GT home page shows red and blue (white has no picture there): its second row is blue.
        HomepageActivity home = homePage(MG_GT);
        ((ViewGroup) home.findViewById(R.id.color)).getChildAt(1).performClick();
        Rotate360Activity rotate = rotate(home);
        ImageView car = rotate.findViewById(R.id.imgview_360_outside);
        // Waits until the frame shown comes from the blue folder, the colour chosen on the home
        // page.
        Wait.until(() -> source(car).contains("/MG_GT/rotate360_outside/蓝色/MG GT_outside_1012_0.png"));

        // Frame 0 shows the two hotspots of degree 10.
        ViewGroup frame = rotate.findViewById(R.id.frame_360_out);
        View hotspot = null;
        int visible = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            // Hotspots are the frame's children with id 1234. Only the visible ones belong to the
            // frame shown.
            if (child.getId() == 1234 && child.getVisibility() == View.VISIBLE) {
                visible++;
                // Keeps the first visible hotspot for the click below.
                hotspot = hotspot == null ? child : hotspot;
            }
        }
        assertEquals(2, visible);
        hotspot.performClick();
        HotImgShowActivity detail = next(HotImgShowActivity.class);
        ImageView picture = detail.findViewById(R.id.img_360_out_hot_img);
        assertTrue(source(picture), source(picture).endsWith("/Icar/MG_GT/base/MG GT_hot_out_1100.png"));
        detail.findViewById(R.id.img_out_360_cancle).performClick();
        assertTrue(detail.isFinishing());

        // Past a fifth of the screen, each move of a drag to the right shows the next frame.
        drag(rotate, 100, BaseConfig.wm_wight / 5 + 10, 10, 10);
        assertTrue(source(car), source(car).contains("MG GT_outside_1012_4.png"));

        // Frame 2 (file _4) shows the one hotspot of degree 50.
        visibleHotspot(frame).performClick();
        ImageView other = next(HotImgShowActivity.class).findViewById(R.id.img_360_out_hot_img);
        assertTrue(source(other), source(other).endsWith("/Icar/MG_GT/base/MG GT_hot_out_1102.png"));
    }

    @Test
    public void interiorOpensThePanoramaAndAHotspotItsFullScreenPicture() throws Exception {
        // Reaching the interior needs the home page and the rotate screen first.
        Rotate360Activity rotate = rotate(homePage(MG6));
        int before = Showroom.downloads().size();
        rotate.findViewById(R.id.radioBtn_trim).performClick();
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The first download after the click fetches the interior 360 frames, with outside=0.
        assertEquals("dw360?vehicleId=4&color=4030&outside=0", Showroom.downloads().get(before));
        // Closing the screen ends its hotspot loop cleanly; the next visit shows the markers again.
        for (int visit = 0; visit < 2; visit++) {
            // Both visits build the panorama from the same captured intent.
            ActivityController<RotateInSideActivity> panorama = Robolectric.buildActivity(RotateInSideActivity.class, started[0]).setup();
            // Idles the main looper so the scene's hotspot markers are added before they are
            // counted.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup root = (ViewGroup) ((ViewGroup) panorama.get().findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup scene = (ViewGroup) root.getChildAt(0);
            // The scene holds the panorama and one hotspot marker.
            assertEquals(2, scene.getChildCount());
            scene.getChildAt(1).performClick();
            ImageActivity2 full = open(ImageActivity2.class, shadowOf(app()).getNextStartedActivity());
            ImageView picture = full.findViewById(R.id.image);
            assertTrue(source(picture), source(picture).contains("/Icar/MG6/base/MG6_hot_in_4201.png"));
            closeWithoutThrowing(panorama);
        }
    }

    @Test
    public void mg3InteriorIsAStillPictureWhoseHotspotsOpenTheirPictures() throws Exception {
        Rotate360Activity rotate = rotate(homePage(MG3));
        rotate.findViewById(R.id.radioBtn_trim).performClick();
        ImageActivity still = next(ImageActivity.class);
        ImageView inside = still.findViewById(R.id.image);
        assertTrue(source(inside), source(inside).contains("/Icar/MG3/base/MG3_mainshow_background_inside_2051.png"));
        ViewGroup root = still.findViewById(R.id.imageroot);
        // The hotspot marker is inside the last child added to imageroot.
        View marker = root.getChildAt(root.getChildCount() - 1).findViewById(R.id.mimage);
        marker.performClick();
        ImageActivity2 full = next(ImageActivity2.class);
        ImageView picture = full.findViewById(R.id.image);
        assertTrue(source(picture), source(picture).contains("/Icar/MG3/base/MG3_hot_in_2201.png"));
    }

    @Test
    public void comparisonTurnedOrRestoredBySystemShowsItsPictureAgain() throws Exception {
        homePage(MG6).findViewById(R.id.imgBtn_vs).performClick();
        // Builds the comparison screen from the intent the button started, so that it can be
        // recreated.
        ActivityController<VsActivity> screen = Robolectric.buildActivity(VsActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity with its saved state, as a rotation or a
        // system restore does.
        ViewPager pages = screen.recreate().get().findViewById(R.id.viewpager_vs);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = pages.getChildAt(0).findViewById(R.id.img_picture_fragment);
        assertTrue(source(picture), source(picture).endsWith("_compete_1_4401.png"));
    }

    @Test
    public void comparisonThumbnailShowsItsRivalAndOneLeftByAnEarlierPackageChangesNothing() throws Exception {
        // An earlier package left a third rival's thumbnail: the base folder is not cleared.
        HomepageActivity home = homePage(MG6);
        File base = new File(Environment.getExternalStorageDirectory(), "Icar/MG6/base");
        // Copies the first rival's thumbnail under a third rival's name, leaving an extra file in
        // the base folder.
        Files.copy(new File(base, "MG6_compete_vs1_丰田卡罗拉.png").toPath(), new File(base, "MG6_compete_vs2_本田思域.png").toPath());
        home.findViewById(R.id.imgBtn_vs).performClick();
        VsActivity vs = open(VsActivity.class, shadowOf(app()).getNextStartedActivity());
        // Thumbnail k is rival k's. The second shows its rival's pictures; the third changes nothing.
        thumbnailsGoByRivalAndTheLeftoverChangesNothing(vs, "MG6", "_compete_1_4411.png");
    }

    @Test
    public void secondEntryOpensTheHomePageWithoutDownloadingUntilANewerPackageIsIssued() throws Exception {
        homePage(MG6);
        int before = Showroom.downloads().size();
        // With the package already stored, the second choice opens the home page without new
        // downloads.
        choose(enter(), MG6);
        next(HomepageActivity.class);
        Wait.forTasks();
        assertEquals(before, Showroom.downloads().size());

        // Issuing a newer MG6 package on the server makes the next choice fetch it first.
        long newer = Showroom.issue("MG6");
        choose(enter(), MG6);
        next(HomepageActivity.class);
        List<String> downloads = Showroom.downloads().subList(before, Showroom.downloads().size());
        assertEquals("dw/" + newer, downloads.get(0));
        // The stored version for MG6 becomes the newly issued one.
        assertEquals(newer, LocalStorageKeeper.readLong(app(), "MG6"));
    }

    @Test
    public void chooserOnATabletWithoutWifiAsksForWifiAndDownloadsNothing() throws Exception {
        // A disconnected Wi-Fi network makes the chooser refuse to download.
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, none);
        int before = Showroom.downloads().size();
        choose(enter(), MG5);
        Wait.until(() -> "请连接网络!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Showroom.downloads().size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aPackageDownloadThatLosesTheNetworkClosesItsDialogAndStoresNothing() throws Exception {
        Activity_Home chooser = enter();
        // Records the dialog left by earlier screens, so the wait below only accepts a new one.
        CustomProgress earlier = CustomProgress.dialog;
        // Requests whose path contains /dw/ lose the network until the block closes.
        try (LostNetwork lost = new LostNetwork("/dw/")) {
            choose(chooser, MG5);
            Wait.until(() -> CustomProgress.dialog != earlier && !CustomProgress.dialog.isShowing());
            Wait.forTasks();
        }
        // -1 means no package version was stored for MG5.
        assertEquals(-1, LocalStorageKeeper.readLong(app(), "MG5"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void keepAliveServiceReportsWhileTheShowroomRunsAndAgainOnTheNextVisit() throws Exception {
        // An earlier visit: closing its chooser stops the reports.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Destroying this earlier chooser is what ends that visit's reports.
        Robolectric.buildActivity(Activity_Home.class, shadowOf(app()).getNextStartedActivity()).setup().destroy();
        // Clears the services started so far, so the next one read comes from the second visit.
        shadowOf(app()).clearStartedServices();
        int before = Reports.accepted("ReportKeepAlive").size();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ReportKeepAliveService.class.getName(), service.getComponent().getClassName());
        // Creates the service by hand and sends it one start command, because Robolectric does not
        // run started services on its own.
        Robolectric.buildService(ReportKeepAliveService.class, service).create().startCommand(0, 1);
        Wait.until(() -> Reports.accepted("ReportKeepAlive").size() > before);
        // Clears the stored run flag once a report has arrived.
        LocalStorageKeeper.keepBoolean(app(), "run", false);
        assertEquals("/icarapp/icar", Reports.accepted("ReportKeepAlive").get(before).get("path").getAsString());
    }
}
