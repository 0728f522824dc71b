/*
 * Robolectric tests of PdfViewerActivity run against StandInServer. Each test opens the activity
 * with the extras built from a course's JSON, sometimes after first seeding the VideoCache folder
 * and a DbCache row. It then polls with Wait.until for results that arrive off the main thread.
 * The checks cover the pdf_pages list, the downloaded bytes and cache state, the server's read
 * count and stay record, the Range header of a repeat fetch, and the toast shown offline.
 */
package org.lanreren.pdfdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonDetailActivityTest;
import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Courses;
import standin.ReadCounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    /**
     * The bytes the server holds for course 7005's file; the first test compares the downloaded
     * copy with them byte for byte.
     */
    private static final File SERVED = new File("stubs/server/files/courses/warranty_rules.pdf");

    @BeforeClass
    public static void server() throws Exception {
        // The server runs once for the whole class, so read counts and records carry over between
        // tests; that is why the first test takes a baseline count instead of assuming zero.
        StandInServer.start();
    }

    @Before
    public void signedIn() {
        // Every lookup below, whether read counts, records or cache rows, is made for student01,
        // so the account is set to match before each activity opens.
        Constant.account = "student01";
    }

    /** The extras the course detail or the play history leave. */
    private static ActivityController<PdfViewerActivity> open(long courseId) {
        ResCourse course = new Gson().fromJson(Courses.course(courseId), ResCourse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("url", course.getVideoUrl()).putExtra("rescourse", course);
        // setup() takes the activity through create, start and resume, so the download has begun
        // by the time the caller gets the controller.
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
    }

    private static int pages(PdfViewerActivity activity) {
        ListView pages = activity.findViewById(R.id.pdf_pages);
        // Gives -1 while the list is not in the layout yet, so Wait.until keeps polling instead of
        // failing on a null view.
        return pages == null ? -1 : pages.getAdapter().getCount();
    }

    /** Downloads into VideoCache, marks the file done, shows its pages, counts the read, records on back. */
    @Test
    public void downloadsTheFileShowsItsPagesAndRecordsTheStay() throws Exception {
        int reads = ReadCounts.count("student01", "course", 7005);
        PdfViewerActivity activity = open(7005).get();
        Wait.until(() -> pages(activity) == 3);

        File cached = new File(FileUtils.getSaveImgPath(activity, "VideoCache") + "warranty_rules.pdf");
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(cached.toPath()));
        assertEquals("O", DbCache.getInstance(activity).queryVideo("name", "warranty_rules.pdf", "student01").getState());
        // The read is counted off the main thread; exactly one more than the baseline is expected,
        // so a count made twice would fail.
        Wait.until(() -> ReadCounts.count("student01", "course", 7005) == reads + 1);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Wait.until(() -> Courses.record("student01", 7005) != null);
        // A PDF stay is recorded with progress 0, compared with a delta of 0, so it must be
        // exactly zero.
        assertEquals(0, Courses.record("student01", 7005).get("progress").getAsDouble(), 0);
        Wait.until(activity::isFinishing);
    }

    /** A file already downloaded is asked from its end: the server answers 416 and it shows as it is. */
    @Test
    public void aDownloadedFileIsShownWithoutFetchingItAgain() throws Exception {
        ActivityController<PdfViewerActivity> first = open(7002);
        List<String> before = Courses.ranges("service_standards.pdf");
        ActivityController<PdfViewerActivity> controller = open(7002);
        PdfViewerActivity again = controller.get();
        Wait.until(() -> pages(again) == 2);

        List<String> after = Courses.ranges("service_standards.pdf");
        // A second open asks only for the bytes past the file's full length; for a 1000-byte file
        // the last header would be "bytes=1000-".
        assertEquals("bytes=" + new File("stubs/server/files/courses/service_standards.pdf").length() + "-", after.get(after.size() - 1));
        // The list grows, so a request was really made rather than the file being opened without
        // asking the server.
        assertTrue(after.size() > before.size());
        assertFalse(again.isFinishing());
        first.pause();
        controller.pause();
    }

    /** Offline once the watch time is up, the read count only warns. */
    @Test
    public void offlineTheReadCountOnlyWarns() throws Exception {
        PdfViewerActivity activity = open(7005).get();
        OffLessonDetailActivityTest.offline(activity);
        Wait.until(() -> "网络连接失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The empty file and length-0 record of a download cut off before its first bytes: the file is fetched. */
    @Test
    public void anEmptyFileOfACutOffDownloadIsFetched() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new File(FileUtils.getSaveImgPath(app, "VideoCache") + "warranty_rules.pdf").createNewFile();
        String url = Courses.course(7005).get("videoUrl").getAsString();
        // The length of 0 in this row matches the empty file, which is the state a download cut
        // off before its first bytes leaves behind.
        DbCache.getInstance(app).insertOfflineVide("质保政策", "warranty_rules.pdf", 0, null, url, url, "student01", "7005");
        PdfViewerActivity activity = open(7005).get();
        Wait.until(() -> pages(activity) == 3);
    }

    /** A downloaded document of 60 pages opens with only the pages on screen drawn. */
    @Test
    public void aLongDocumentOpensWithOnlyThePagesOnScreenDrawn() throws Exception {
        // Builds a minimal PDF by hand: object 1 is a page tree whose Kids list references objects
        // 2 to 61, which is 60 pages.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [");
        for (int i = 2; i < 62; i++) {
            pdf.append(i).append(" 0 R ");
        }
        pdf.append("] /Count 60 >> endobj\n");
        for (int i = 2; i < 62; i++) {
            // Each page is 612 by 792 points, US Letter.
            pdf.append(i).append(" 0 obj << /Type /Page /Parent 1 0 R /MediaBox [0 0 612 792] >> endobj\n");
        }
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(FileUtils.getSaveImgPath(app, "VideoCache") + "warranty_rules.pdf");
        // ISO-8859-1 writes each character as one byte.
        Files.write(cached.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        String url = Courses.course(7005).get("videoUrl").getAsString();
        // The recorded length equals the file on disk, so the hand-built file is shown; the final
        // assertion of 60 pages, against the 3 pages of the served file, proves it was not fetched
        // again.
        DbCache.getInstance(app).insertOfflineVide("质保政策", "warranty_rules.pdf", cached.length(), null, url, url, "student01", "7005");
        PdfViewerActivity activity = open(7005).get();
        Wait.until(() -> activity.findViewById(R.id.pdf_pages) != null);

        // A ListView holds children only for the rows it has laid out, while its adapter counts
        // all 60 pages; fewer than 60 children means the off-screen pages were not drawn.
        int drawn = ((ViewGroup) activity.findViewById(R.id.pdf_pages)).getChildCount();
        assertTrue("pages drawn: " + drawn, drawn > 0 && drawn < 60);
        assertEquals(60, pages(activity));
    }
}
