/*
 * Exercises Home's side menu and the screens it opens: the account page and its edits, the
 * teacher's check-in QR code, the offline cache, logout, and a new avatar from the gallery. menu()
 * opens the menu through the title bar's back button and looks a view up in the whole decor view.
 * follow() takes the intent an activity started, checks its class, builds that screen and waits
 * for its tasks. Gallery is a content provider registered under the media authority, so the
 * picker's query resolves to a PNG file on external storage.
 */
package com.telnedex.iCar.saicmobile.home;

import static com.telnedex.iCar.saicmobile.home.HomeActivityTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.offline_cache.Offline_CacheActivity;
import com.telnedex.iCar.saicmobile.sidemenu.AccountActivity;
import com.telnedex.iCar.saicmobile.sidemenu.ChangeAccountMsgActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Me;
import standin.Start;
import standin.StandInServer;

/** The side menu of Home and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static View menu(HomeActivity home, int id) {
        // In Home the title bar's back button opens the side menu, whose views are searched in the
        // decor view rather than the content view.
        home.getWindow().findViewById(R.id.back).performClick();
        return home.getWindow().getDecorView().findViewById(id);
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails the test here, before it is built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
        Wait.forTasks();
        return opened;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheServersInfoAndKeepsAChangedAddress() throws Exception {
        HomeActivity home = openHome("teacher01", "王老师", "13900139002", true);
        menu(home, R.id.menu_linear1).performClick();
        ActivityController<AccountActivity> account = follow(home, AccountActivity.class);
        assertEquals("王老师", text(account.get(), R.id.tv_my_username));
        assertEquals("teacher01", text(account.get(), R.id.tv_my_account));
        // The expected address comes from Me.accountInfo for the account, so the check follows the
        // server's data.
        assertEquals(Me.accountInfo("teacher01").get("address").getAsString(), text(account.get(), R.id.tv_my_address));

        account.get().findViewById(R.id.ll_my_phone).performClick();
        ChangeAccountMsgActivity phone = follow(account.get(), ChangeAccountMsgActivity.class).get();
        ((EditText) phone.findViewById(R.id.et_change_address_phone)).setText("1390013");
        // "1390013" has only seven digits, so saving shows the format error and the screen stays
        // open.
        phone.findViewById(R.id.tv_save_name).performClick();
        assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        account.get().findViewById(R.id.ll_my_address).performClick();
        ChangeAccountMsgActivity address = follow(account.get(), ChangeAccountMsgActivity.class).get();
        assertEquals("我的地址", text(address, R.id.tv_change_name));
        // System.nanoTime() % 1000 adds a suffix from 0 to 999, so the new address usually differs
        // from one saved by an earlier run.
        String moved = "上海市嘉定区曹安公路4800号" + System.nanoTime() % 1000;
        ((EditText) address.findViewById(R.id.et_change_address_phone)).setText(moved);
        address.findViewById(R.id.tv_save_name).performClick();
        Wait.forTasks();
        assertEquals("修改个人信息成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(address.isFinishing());
        // pause() and resume() run the account page's onResume again, so it shows the saved
        // address; the phone must be unchanged by the address edit.
        account.pause().resume();
        Wait.forTasks();
        assertEquals(moved, text(account.get(), R.id.tv_my_address));
        assertEquals("13900139002", text(account.get(), R.id.tv_my_phone));
    }

    @Test
    public void teacherOpensHisCheckInQrCode() throws Exception {
        HomeActivity home = openHome("teacher01", "王老师", "13900139002", true);
        View qr = menu(home, R.id.iv_my_qr_code);
        // For a teacher the QR icon is VISIBLE; the student's menu below shows it INVISIBLE.
        assertEquals(View.VISIBLE, qr.getVisibility());
        qr.performClick();
        MyQrCodeActivity mine = follow(home, MyQrCodeActivity.class).get();
        // Waits again for tasks started as the screen opened, before the code image is read.
        Wait.forTasks();
        assertEquals("王老师", text(mine, R.id.tv_user_name));
        assertEquals("13900139002", text(mine, R.id.tv_user_phone));
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals(0xFF111111, code.getPixel(code.getWidth() / 2, code.getHeight() / 2));

        // openHome rewrites Constant and frist_name for the student, so this second Home's menu
        // reflects that account.
        HomeActivity student = openHome("student01", "李明", "13800138001", false);
        assertEquals(View.INVISIBLE, menu(student, R.id.iv_my_qr_code).getVisibility());
    }

    @Test
    public void offlineCacheOpensAndLogoutReturnsToTheLogin() throws Exception {
        HomeActivity home = openHome("student01", "李明", "13800138001", false);
        menu(home, R.id.menu_linear2).performClick();
        assertEquals(Offline_CacheActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logout asks for confirmation first; only its positive button logs out.
        menu(home, R.id.loginout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出登录", shadowOf(confirm).getTitle());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm click before isLogin and the started login
        // screen are checked.
        HomeActivityTest.idle();
        assertFalse(Constant.isLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's gallery: one picture, a file on the SD card (its content is given to the resolver). */
    public static class Gallery extends ContentProvider {
        /**
         * The file whose path query() returns; the test sets it before the provider is used.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query, whatever its uri, projection or selection, returns one row whose DATA
            // column holds the picture's path.
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            rows.addRow(new Object[] {picture.getPath()});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows
            // changed.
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
    public void avatarPickedFromTheGalleryIsShownAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public pictures folder is used only after the mounted state is set, and mkdirs
        // creates it when missing.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Gallery.picture = new File(pictures, "green.png");
        // home_my.png from the app's resources is copied in as the picture; REPLACE_EXISTING lets
        // a later run overwrite an earlier copy.
        Files.copy(Paths.get("src/main/res/drawable/home_my.png"), Gallery.picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Opening the picked uri through the resolver yields the file's bytes; the supplier cannot
        // throw a checked exception, so a missing file becomes an IllegalStateException.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(Gallery.picture);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });

        HomeActivity home = openHome("teacher01", "王老师", "13900139002", true);
        menu(home, R.id.topimage).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Child 1 of the sheet's items is the gallery choice, and the text check guards that
        // order.
        TextView fromGallery = (TextView) ((ViewGroup) sheet.findViewById(R.id.ll_sheet_items)).getChildAt(1);
        assertEquals("从手机相册选择", fromGallery.getText().toString());
        fromGallery.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning RESULT_OK with the picked uri is the result a gallery gives when a picture is
        // chosen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(picked));
        // The upload runs in the background, so the test polls until the success toast appears.
        Wait.until(() -> "头像上传成功!".equals(ShadowToast.getTextOfLatestToast()));

        // Start.headImage returns the image bytes the server received for the account; decoding
        // them shows the picked picture was sent, judged by its centre colour.
        byte[] sent = Start.headImage("teacher01");
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(0xFF27AE60, uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2));
        ImageView avatar = (ImageView) home.getWindow().getDecorView().findViewById(R.id.menu_circleimage);
        // The menu avatar must show the same colour at (10, 10), near its top-left corner.
        assertEquals(0xFF27AE60, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10));
    }
}
