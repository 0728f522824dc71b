/*
 * Hosts the app's main screen: six fragments share one container and are switched by a row of
 * bottom buttons, while a sliding side menu holds the avatar, a QR code entry and logout. All
 * fragments are added once and kept alive. Switching only shows one and hides the rest, and the
 * casts elsewhere rely on the list order (0 HomepageFragment, 1 TrainFragment, 2 LessonFragment).
 * A gesture detector sees every touch and slides the bottom bar away or back on vertical flings. A
 * new avatar from the camera or gallery is displayed, shrunk into an ImgCache file and uploaded as
 * multipart on a worker thread, and a Handler reports the result on the UI thread. At startup the
 * label tree is fetched, top level first, then one request per top-level code, with each payload
 * stored through LabelsDao.
 */
package com.telnedex.iCar.saicmobile.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.telnedex.iCar.R;
import com.telnedex.iCar.activity.SearchActivity;
import com.telnedex.iCar.saicmobile.App;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.dailyLearning.DailyLearningFragment;
import com.telnedex.iCar.saicmobile.home.offline_cache.Offline_CacheActivity;
import com.telnedex.iCar.saicmobile.json.BasePacketSaic;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqHeadImage;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListLogin;
import com.telnedex.iCar.saicmobile.lableDb.LabelsDao;
import com.telnedex.iCar.saicmobile.lesson.LessonFragment;
import com.telnedex.iCar.saicmobile.me.MeFragment;
import com.telnedex.iCar.saicmobile.sale.HelpSalesFragment;
import com.telnedex.iCar.saicmobile.sidemenu.AccountActivity;
import com.telnedex.iCar.saicmobile.train.TrainFragment;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.view.ActionSheetDialog;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;
import com.telnedex.iCar.saicmobile.view.selectMenu.PopupMenu;
import com.telnedex.iCar.saicmobile.view.selectMenu.TaskListEntity;
import com.telnedex.iCar.saicmobile.view.selectMenu.model.LablseList;
import com.telnedex.iCar.saicmobile.view.selectMenu.model.ReqGetLabels;
import com.telnedex.iCar.saicmobile.view.tableLayout.OnTabSelectListener;
import com.telnedex.iCar.saicmobile.view.tableLayout.SegmentTabLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the click listener for the title back view and the side menu items, the checked listener
 * for every bottom button, and the tab listener for the segment title bar.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, BottomButton.onCheckedListener, OnTabSelectListener {

	/**
	 * Set by photoShow before the camera starts and read again when the camera returns without
	 * data; it stays null when the picture folder cannot be created.
	 */
	private Uri fileUri;
	/**
	 * Kept apart from the other request codes handled in onActivityResult: 0 for gallery, 101 for
	 * search and 123.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	/**
	 * Holds the last gallery image as bytes and as a decoded bitmap; the same bitmap is also
	 * published through Constant.bp_head_portrait.
	 */
	private Bitmap myBitmap;
	private byte[] mContent;
	private SlidingMenu menu = null;
	private LinearLayout bottomView = null;
	private LinearLayout bottomBgView = null;
	private View backView = null;
	private FragmentManager fragmentManager;
	/**
	 * The insertion order in initFragment fixes each fragment's index, and showFragment,
	 * onChecked, onbackKeyHideEditOrExit and the lifecycle methods all depend on it.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private CircleImageView2 imageView;
	/**
	 * Read by onbackKeyHideEditOrExit to decide which fragment's search field may absorb a back
	 * press.
	 */
	private int currentFragmentIndex = 0;
	/**
	 * One packet is reused for every upload; post overwrites its body and payload before each
	 * request.
	 */
	private BasePacketSaic basePacket = new BasePacketSaic();
	private ImageView iv_my_qr_code;//我的分享
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
	 * always show the hint, because the current time minus 0 is at least 2000.
	 */
	private long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_home, "123");
		// The order of these calls matters. initView sets bottomView before initBottomMenu uses
		// it. initSideMenu creates iv_my_qr_code before initData hides it. initBottomMenu checks
		// button 0 before initFragment may move the check to 4. goGesture must run before any
		// touch reaches dispatchTouchEvent.
		initView();
		initSideMenu();
		initData();
		initGroupListen();
		initBottomMenu();
		initFragment();
		goGesture();
		getLabels();
	}

	/**
	 * The back view is looked up on the window rather than the content view, and clicking it opens
	 * the side menu through onClick.
	 */
	private void initView() {
		bottomView = (LinearLayout) findViewById(R.id.menu_bottom);
		bottomBgView = (LinearLayout) findViewById(R.id.menu_bottom_bg);
		backView = HomeActivity.this.getWindow().findViewById(R.id.back);
		backView.setOnClickListener(this);
	}

	/**
	 * Attaches the menu to the whole window, so it slides over the title bar as well as the
	 * content.
	 */
	private void initSideMenu() {
		menu = new SlidingMenu(this);
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setBehindOffsetRes(R.dimen.slidmenuwidth);
		View menuView = getLayoutInflater().inflate(R.layout.layout_menu, null);
		imageView = (CircleImageView2) menuView.findViewById(R.id.menu_circleimage);
		iv_my_qr_code=(ImageView) menuView.findViewById(R.id.iv_my_qr_code);
		iv_my_qr_code.setOnClickListener(this);
		// Constant.bp_head_portrait is set by onActivityResult, so a later instance of this screen
		// shows the last chosen avatar instead of the default icon.
		if (Constant.bp_head_portrait == null) {
			imageView.setImageResource(R.drawable.icon);
		} else {
			imageView.setImageBitmap(Constant.bp_head_portrait);
		}
		menuView.findViewById(R.id.loginout).setOnClickListener(this);

		menu.setMenu(menuView);
	}
	private static int index_app=1;
	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		fragments.add(new HomepageFragment());
		fragments.add(new TrainFragment());
		fragments.add(new LessonFragment());
		fragments.add(new DailyLearningFragment());
		fragments.add(new MeFragment());
		fragments.add(new HelpSalesFragment());

		// Every fragment is added to the same container up front so each keeps its state; later
		// switches only change visibility.
		for (int i = 0; i < fragments.size(); i++) {
			transaction.add(R.id.frame_home, fragments.get(i));
		}
		transaction.commit();
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// When the value is "showFragment", fragment 4 is shown and bottom button 4 is checked.
		String s = getIntent().getExtras().getString("showFragment");
		if(!"showFragment".equals(s)){
			showFragment(0, transaction);
		}else {
			showFragment(4, transaction);
			setBottomIndex(4);
		}
	}

	private void initBottomMenu() {
		// Each child must be a BottomButton, or the cast throws. Its position is stored as its tag
		// so onChecked can find the child to check from the tapped view.
		for (int i = 0; i < bottomView.getChildCount(); i++) {
			BottomButton view = (BottomButton) bottomView.getChildAt(i);
			view.setTag(i);
			view.setOnCheckedListener(this);
		}
		((BottomButton) bottomView.getChildAt(0)).setChecked(true);
	}

	//设置底部索引
	private void setBottomIndex(int index){
		// Clears every check first so exactly one button ends up checked; the tags are rewritten
		// with the same positions.
		for (int i = 0; i < bottomView.getChildCount(); i++) {
			BottomButton view = (BottomButton) bottomView.getChildAt(i);
			view.setTag(i);
			view.setChecked(false);
		}
		BottomButton bb=	(BottomButton) bottomView.getChildAt(index);
		bb.setChecked(true);
		// Only indexes 2, 3 and 4 change the title; indexes 0 and 1 leave the title bar as it was.
		if(index==2){
			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
			initTitle("培训");
		}
		if(index==3){
			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
			initTitle("微课堂");
		}
		if(index==4){
			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
			initTitle("我的");
		}

	}

	/**
	 * The detector only watches; every callback returns a value that dispatchTouchEvent does not
	 * use to change delivery.
	 */
	private void goGesture() {
		gesture = new GestureDetector(this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
				// Screen y grows downward, so start y minus end y above 50 px means an upward
				// fling. For example, 400 to 320 gives 80 and hides the bar, while 400 to 380
				// gives 20 and shows it. Sideways and downward flings also take the show branch
				// and restart the carousel with a 2000 ms interval.
				if(e1.getY()-e2.getY()>50){// 上移
					((HomepageFragment) fragments.get(0)).getIndicator_default_circle().stopAutoScroll();
					hideBottom();
				}else{//下移
					((HomepageFragment) fragments.get(0)).indicator_default_circle.startAutoScroll(2000);
					showBottom();
				}

				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	private void showBottom() {
		// The flag is set only on showing; hiding does not clear it.
		Constant.canSay = true;
		upBottom(bottomBgView);
	}

	private void hideBottom() {
		downBottom(bottomBgView);
	}


	/**
	 * Moves the bar back to its layout position (translation 0) over 300 ms.
	 */
	private void upBottom(View v) {
		AnimatorSet upAnim = new AnimatorSet();
		upAnim.playTogether(ObjectAnimator.ofFloat(v, "translationY", 0f).setDuration(300));
		upAnim.start();
	}

	/**
	 * Pushes the bar down by getBottomHeight() over 300 ms, which moves it out of view below its
	 * layout position.
	 */
	private void downBottom(View v) {
		AnimatorSet downAnim = new AnimatorSet();
		downAnim.playTogether(ObjectAnimator.ofFloat(v, "translationY",getBottomHeight()).setDuration(300));
		downAnim.start();
	}

	private void initGroupListen() {
	}

	/**
	 * Only adds show and hide operations to the caller's transaction, so the caller must commit
	 * it. It also records the index and refreshes Constant.CONTENT_HEIGHT from the current layout.
	 * The search icon is hidden for indexes 0 to 5, and any other index leaves it unchanged.
	 */
	public void showFragment(int index, FragmentTransaction ft) {
		
		currentFragmentIndex = index;
		Constant.CONTENT_HEIGHT = getContentHeight();

		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(index));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		if (index == 0) {
			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
		} else if (index == 1) {
			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
		} else if (index == 2) {
			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
		} else if (index == 3) {

			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
		} else if (index == 4) {

			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
		} else if (index == 5) {

			HomeActivity.this.getWindow().findViewById(R.id.search).setVisibility(View.GONE);
		}
	}

	private GestureDetector gesture;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// dispatchTouchEvent already hands every event to the detector; it is not fed again here.
		return super.onTouchEvent(event);
	}

	/**
	 * Gives each event to the gesture detector before normal dispatch, so flings are seen even
	 * when a child view consumes the touch; the detector's answer does not change what super
	 * returns.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bool = false;
		if (gesture.onTouchEvent(ev)) {
			bool = super.dispatchTouchEvent(ev);
		} else {
			bool = super.dispatchTouchEvent(ev);
		}
		return bool;
	}

	@Override
	public void onBackPressed() {
		// An open side menu is closed first. Otherwise a focused search field in the current
		// fragment only loses focus, and default back handling runs only when neither applies.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			boolean b = onbackKeyHideEditOrExit();
			if (!b) {
				super.onBackPressed();
			}
		}

	}

	/**
	 * Switches the title bar to text mode by hiding the tabs and the logo view.
	 */
	public void initTitle(String title) {
		SegmentTabLayout tableLyout = (SegmentTabLayout) findViewById(R.id.table_layout);
		tableLyout.setVisibility(View.GONE);

		View view = findViewById(R.id.title);
		view.setVisibility(View.GONE);

		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
	}

	/**
	 * Switches the title bar to tab mode with the given labels and routes tab selection to this
	 * activity's onTabSelect and onTabReselect.
	 */
	public void initTableTitle(String... title) {

		View view = findViewById(R.id.title);
		view.setVisibility(View.GONE);

		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setVisibility(View.GONE);
		
		SegmentTabLayout tableLyout = (SegmentTabLayout) findViewById(R.id.table_layout);
		tableLyout.setVisibility(View.VISIBLE);
		tableLyout.setTabData(title);
		tableLyout.setOnTabSelectListener(this);
	}

	/**
	 * All three icons are hidden first. A zero icon1 leaves them hidden; otherwise iv_search gets
	 * icon1 and iv_more gets icon2. The search view stays hidden in both cases.
	 */
	public void initLeftIcon(int icon1, int icon2) {
		ImageView view1 = (ImageView) findViewById(R.id.iv_search);
		view1.setVisibility(View.GONE);
		ImageView view2 = (ImageView) findViewById(R.id.search);
		view2.setVisibility(View.GONE);
		ImageView view3 = (ImageView) findViewById(R.id.iv_more);
		view3.setVisibility(View.GONE);
		if (icon1 != 0) {
			view1.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view1.setImageResource(icon1);
			view3.setImageResource(icon2);

		}
	}

	/**
	 * Logo mode: the title view must be an ImageView, and the icon is set as its background rather
	 * than its image.
	 */
	public void initIcon(int iconid) {

		SegmentTabLayout tableLyout = (SegmentTabLayout) findViewById(R.id.table_layout);
		tableLyout.setVisibility(View.GONE);

		ImageView view = (ImageView) findViewById(R.id.title);
		view.setVisibility(View.VISIBLE);
		view.setBackgroundResource(iconid);

		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setVisibility(View.GONE);

	}

	public LinearLayout getBottomView() {
		return bottomView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; ids without a case are ignored.
		switch (v.getId()) {
		case R.id.back:
			menu.showMenu();
			break;
		case R.id.topimage:
			showDilag();
			break;
		case R.id.iv_my_qr_code:
			openActivity(this, MyQrCodeActivity.class);
			break;
		case R.id.menu_linear1:
			Intent intent4=new Intent(HomeActivity.this,AccountActivity.class);
			startActivity(intent4);
			break;
		case R.id.menu_linear2:
			startActivity(new Intent(HomeActivity.this,Offline_CacheActivity.class));
			break;
		case R.id.menu_linear3:
			Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.loginout:
			showExitDialog();
			break;
		}
	}

	/**
	 * Both buttons share btnListener, which tells them apart by the which argument.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出登录");
		builder.setMessage("请确认是否退出登录?");
		builder.setPositiveButton("确定", btnListener);
		builder.setNegativeButton("取消", btnListener);
		builder.show();
	}

	DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Clears the global login flag before opening the login screen; this activity
				// itself is not finished here.
				Constant.isLogin = false;
				openActivity(HomeActivity.this, LoginActivity.class);
				break;
			case 1:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onChecked(boolean checked, View v) {
		// The checked argument is not read. The tag set in initBottomMenu or setBottomIndex gives
		// the child index, and the parent layout is used to reach the sibling buttons.
		int i = (Integer) v.getTag();
		LinearLayout layout = (LinearLayout) v.getParent();

		for (int j = 0; j < layout.getChildCount(); j++) {
			BottomButton bottomButton = (BottomButton) layout.getChildAt(j);
			bottomButton.setChecked(false);
		}
		BottomButton bottomButton = (BottomButton) layout.getChildAt(i);
		bottomButton.setChecked(true);

		// Each tap builds and commits its own transaction, because showFragment only queues
		// operations.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);

		switch (v.getId()) {
		case R.id.tab_rbo_home:
			showFragment(0, ft);
			initIcon(R.drawable.logo);
			initLeftIcon(0, 0);

			break;
		case R.id.tab_rbo_train:
			showFragment(1, ft);
			initTitle("培训");
			initLeftIcon(R.drawable.ico_search_new, R.drawable.ico_more);
			((HomepageFragment) fragments.get(0)).indicator_default_circle.stopAutoScroll();
			break;
		case R.id.tab_rbo_lesson:
			showFragment(2, ft);
			initTitle("微课堂");
			initLeftIcon(0, 0);
			((HomepageFragment) fragments.get(0)).indicator_default_circle.stopAutoScroll();
			break;
		case R.id.tab_rbo_sale:
			showFragment(3, ft);
			initTitle("每日一学");
			initLeftIcon(0, 0);
			((HomepageFragment) fragments.get(0)).indicator_default_circle.stopAutoScroll();

			break;
		case R.id.tab_rbo_my:
			showFragment(4, ft);
			initTitle("我的");
			initLeftIcon(0, 0);
			((HomepageFragment) fragments.get(0)).indicator_default_circle.stopAutoScroll();
			break;

		}
		ft.commit();
	}

	private void showDilag() {

		// The sheet cannot be dismissed by back or by an outside touch; one item leads to the
		// camera and the other to the gallery picker.
		new ActionSheetDialog(this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						photoShow();
					}
				})
				.addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						photoShowFromphone();
					}
				}).show();
	}

	/**
	 * The output file is chosen before the camera starts, so the full-size photo lands at fileUri.
	 * If the folder cannot be made, the method returns without launching the camera.
	 */
	private void photoShow() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		if (fileUri == null) {
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	public static final int MEDIA_TYPE_IMAGE = 1;

	private static Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Builds a path under the public Pictures folder in a subfolder named ICarDriverPicture and
	 * creates the folder when needed. The name is IMG_ plus a timestamp to the second, so two
	 * shots in the same second get the same name. Only MEDIA_TYPE_IMAGE is supported; any other
	 * type gives null.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), "ICarDriverPicture");
			Log.e("TestDriver", "Successfully created mediaStorageDir: " + mediaStorageDir);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TestDriver", "Error in Creating mediaStorageDir: " + mediaStorageDir);
		}
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.e("TestDriver",
						"failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
					+ ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		// Handles four request codes: 0 for a gallery pick, 100 for the camera, 101 for search and
		// 123.
		ContentResolver resolver = getContentResolver();
		// 拍照和从相册选择都通过startActivityForResult返回，按requestCode区分
		switch (requestCode) {
		case 0:
			try {

				// If the picker was cancelled, data is null and this throws. The catch below
				// swallows it, so nothing changes.
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				// The MediaStore path is used only to name the cache file and to find the source
				// file; the displayed bitmap comes from the full byte stream read through the
				// content resolver.
				String img_path = "";
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 根据索引值获取图片路径
					if(cursor.getCount() > 0 && cursor.moveToFirst())

					{img_path = cursor.getString(column_index);}

				}
				mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
				myBitmap = getPicFromBytes(mContent, null);
				Constant.bp_head_portrait = myBitmap;
				imageView.setImageBitmap(myBitmap);
				File file = new File(img_path);

				String imageName= img_path.substring(img_path.lastIndexOf("/") + 1);
				// Writes a shrunk copy into ImgCache under the same file name, and that copy, not
				// the original, is what gets uploaded.
				decodeFile(file,img_path,HomeActivity.this,imageName);
				String real_ima_url = FileUtils.getSaveImgPath(HomeActivity.this, "ImgCache");

				File file2 = new File(real_ima_url,imageName);

				postFileFile(file2);
			} catch(Exception e) {
				e.printStackTrace();
			}

			break;
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			if (RESULT_OK == resultCode) {
				Log.e("TestDriver", "RESULT_OK");
				// When the camera returns data, only the thumbnail extra is displayed and nothing
				// is uploaded; the full-size path below runs only when data is null.
				if (null != data) {
					Log.e("TestDriver", "data is NOT null, file on default position.");
					Log.e("TestDriver", "Image saved to:\n" + data.getData());
					if (data.hasExtra("data")) {
						Bitmap thumbnail = (Bitmap) data.getParcelableExtra("data");
						imageView.setImageBitmap(thumbnail);
					}

				} else {
					Log.e("TestDriver", "data IS null, file saved on target position.");
					int targetW = imageView.getWidth();
					int targetH = imageView.getHeight();
					// Get the dimensions of the bitmap
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(fileUri.getPath(), bmOptions);
					int photoW = bmOptions.outWidth;
					int photoH = bmOptions.outHeight;
					// The scale is the smaller of the width and height ratios. For a 3000x4000
					// photo and a 150x150 view it is min(20, 26) = 20, and the decoder rounds
					// inSampleSize down to a power of two, so 16 is used.
					int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
					bmOptions.inJustDecodeBounds = false;
					bmOptions.inSampleSize = scaleFactor;
					bmOptions.inPurgeable = true;
					// 压缩后的位图
					Bitmap bm = BitmapFactory.decodeFile(fileUri.getPath(), bmOptions);

					File file = new File(fileUri.getPath());
					Constant.bp_head_portrait = bm;
					imageView.setImageBitmap(bm);

					String imagePath= fileUri.getPath();
					String imageName= imagePath.substring(imagePath.lastIndexOf("/") + 1);
					decodeFile(file,imagePath,HomeActivity.this,imageName);
					String real_ima_url = FileUtils.getSaveImgPath(HomeActivity.this, "ImgCache");
					File file2 = new File(real_ima_url,imageName);
					postFileFile(file2);

				}

			}
			break;
		case 101:
			// Passes the search key to TrainFragment with null filters and 1 as its last argument.
			if (resultCode == SearchActivity.RESULT_SEARCH) {
				String key=data.getStringExtra("searchKey");
				((TrainFragment) fragments.get(1)).getJsonData(key, null, null, null, 1);
			}

			break;
		case 123:
			if(resultCode==RESULT_OK){
				String returnedData = data.getStringExtra("scan_result");
			}

			break;

		default:
			break;
		}

	}

	private void photoShowFromphone() {
		Intent getImage = new Intent(Intent.ACTION_PICK);
		getImage.setType("image/*");
		// Uses request code 0, which onActivityResult treats as a gallery pick.
		startActivityForResult(getImage, 0);
	}

	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null for null bytes; opts is optional and only passed on when given.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * 读取流
	 *
	 * @param inStream
	 * @return 字节数组
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Reads 1 KB chunks until read returns -1, so the whole stream is held in memory; both
		// streams are closed after a successful read.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();

		return data;

	}

	private boolean onbackKeyHideEditOrExit() {
		// Returns true only when the Train (1) or Lesson (2) fragment had a focused search field
		// and the back press was spent clearing that focus.
		boolean b = true;
		Log.e("back", currentFragmentIndex+"");
		switch (currentFragmentIndex) {

			case 1:
				TrainFragment f1 = (TrainFragment) fragments.get(1);
				boolean searchFocused = f1.getSearchEditText().isFocused();
				if (searchFocused) {
					f1.getSearchEditText().clearFocus();
				} else {
					b = false;
				}
				break;
			case 2:
				LessonFragment f2 = (LessonFragment) fragments.get(2);
				searchFocused = f2.getSearchEditText().isFocused();
				if (searchFocused) {
					f2.getSearchEditText().clearFocus();
				} else {
					b = false;
				}
				break;
			default:
				b = false;
				break;

		}
		return b;
	}

	/**
	 * Performs blocking network I/O on the calling thread, so it must be called off the UI thread,
	 * as postFileFile does.
	 */
	public String post(File file) throws ClientProtocolException, IOException {

		HttpClient httpclient = new DefaultHttpClient();
		try {
			Log.e("post",file.getName());

			/*
			 * 第一步：建立HttpPost对象 第二步：建立待处理的MultipartEntity 第三步：把文件加入到待处理的Entity当中去
			 * 第四步：把Entity加入到HttpPost中 第五步：发送数据并获得相应
			 */
			ReqHeadImage rhi=new ReqHeadImage();
			rhi.setCmd("HeadImage");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("account", Constant.account);
			basePacket.setBody(map);
			basePacket.setPayload(rhi);
			// The packet's URL is split at its first '=' and only the part after it is
			// URL-encoded; for example a query value "a b" becomes "a+b". The encoded value is
			// then appended after req= on the same endpoint. The one-argument encode uses the
			// platform default charset.
			String BASE_URL = basePacket.getPostUrl("http://elearning.example:8080/icarapp/elearning");
			int start = BASE_URL.indexOf("=") + 1;
			int end = BASE_URL.length();
			String getUrl = BASE_URL.substring(start, end);
			String BASE_URL_Tmp = URLEncoder.encode(getUrl);
			String real_url = "http://elearning.example:8080/icarapp/elearning?req=" + BASE_URL_Tmp;
			HttpPost post = new HttpPost(real_url);
			FileBody fb = new FileBody(file);
			MultipartEntity me = new MultipartEntity();
			// The image goes in a multipart part named "file".
			me.addPart("file", fb);

			post.setEntity(me);
			HttpResponse response = httpclient.execute(post);
			// Only status 200 sends message 0 (success toast). Any other status sends no message,
			// but the body is still read and returned.
			if(response.getStatusLine().getStatusCode()==200){
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}).start();
			}

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// Response lines are decoded as ISO-8859-1 and joined without line breaks.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
			String line = "";
			StringBuffer sb = new StringBuffer();
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			is.close();
			br.close();
			Log.e("sb.toString()", "sb.toString()" + sb.toString());
			httpclient.getConnectionManager().shutdown();
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			handler.sendEmptyMessage(2);
			return null;
		}
	}

	/**
	 * Runs the upload on a plain thread; post catches its own exceptions, so the catches here only
	 * satisfy its checked declarations.
	 */
	private void postFileFile(final File file) {

		new Thread() {

			public void run() {

				try {

					post(file);

				} catch (ClientProtocolException e) {

					e.printStackTrace();

				} catch (IOException e) {

					e.printStackTrace();

				}
			};

		}.start();
	}

	/**
	 * The Handler is created with the activity, so its messages run on the UI thread. what 0 shows
	 * the success toast, what 1 fetches the children of every top-level label, and any other value
	 * shows the failure toast.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Toast.makeText(HomeActivity.this, "头像上传成功!",Toast.LENGTH_SHORT).show();
			}else if(msg.what==1){
				for (TaskListEntity.LeftMenuEntity lables : listLabels) {
					getLabels(lables.getCode());
				}
			}else {
				Toast.makeText(HomeActivity.this, "头像上传失败!",Toast.LENGTH_SHORT).show();
			}
		}
	};

	private SharedPreferences sPreferences;
	private boolean isTeacher=false;
	private void initData() {
		// A non-teacher, which is the default when the key is missing, gets the QR code icon set
		// INVISIBLE, so it still takes up its space in the menu layout.
		sPreferences = getSharedPreferences("frist_name", 0);
		isTeacher = sPreferences.getBoolean("isTeacher", false);
		if(isTeacher){

		}else {
			iv_my_qr_code.setVisibility(View.INVISIBLE);
		}
		// Like initFragment, this requires the launching intent to carry extras.
		boolean b = getIntent().getExtras().getBoolean("login");
		if(b){
			ResListLogin rll = (ResListLogin) getIntent().getExtras().getSerializable("listLogin");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is handled on key down and always reported as handled. The side menu closes first,
		// then a focused search field is cleared, and only then does the two-press exit apply.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (menu.isMenuShowing()) {
					menu.showContent();
					break;
				}
				if (onbackKeyHideEditOrExit()) {
					break;
				}

				long currentTime=System.currentTimeMillis();
				// Presses at 10000 ms (touchTime 0) and 11500 ms: the first gap is 10000, at least
				// 2000, so a hint shows and touchTime becomes 10000; the second gap is 1500, so
				// the app exits. A second press at 12500 ms instead gives a gap of 2500 and only
				// shows the hint again.
				if((currentTime-touchTime)>=2000){
					Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
					touchTime=currentTime;
				}else{
					App.exit();
					this.finish();
				}

				break;

			default:
				handled=super.onKeyDown(keyCode, event);
				break;
			}
		} else {
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
		((HomepageFragment) fragments.get(0)).indicator_default_circle.stopAutoScroll();
	}
	@Override
	protected void onStop() {
		super.onStop();
		((HomepageFragment) fragments.get(0)).indicator_default_circle.stopAutoScroll();
	}

	/**
	 * Reads the size first without allocating pixels, then decodes once at a power-of-two sample
	 * size and saves the result through setBitmapToFile. The bitmap is not handed back; the method
	 * returns null, and callers use the saved file.
	 */
	private Bitmap decodeFile(File f,String path, Activity mActivity,String imageName){
		Bitmap b = null;
		try {

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		FileInputStream fis = new FileInputStream(f);
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();

		int IMAGE_MAX_SIZE = 70;
		int scale = 1;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// Halves while both halves stay at least 70. A 1000x800 image goes to 500x400, then
		// 250x200, then 125x100; at that point 62 is below 70, so the scale stops at 8.
		while (true) {
			if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		//decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;

		FileInputStream fis2 = new FileInputStream(f);
		b = BitmapFactory.decodeStream(fis2, null, o2);
		fis2.close();
		setBitmapToFile( path, mActivity,imageName, b);
		} catch (IOException e) {
			e.printStackTrace();

		}

		return null;
	}

	/**
	 * 将bitmap存储到本地缓存目录
	 * @param bitmap 要存储的bitmap
	 * @param mActivity
	 * @return 是否存储成功
	 */
	private boolean setBitmapToFile(String path, Activity mActivity,String imageName, Bitmap bitmap) {
		boolean flag = false;
		try {

			// The file is named after the source image in the ImgCache directory, and the
			// directory is created when the file is not there yet.
			String real_path = FileUtils.getSaveImgPath(mActivity, "ImgCache");
			File file = new File(real_path,imageName);
			if (!file.exists()) {
				File file2 = new File(real_path+"/");
				file2.mkdirs();
			}
			file.createNewFile();
			FileOutputStream fos;
			// Without SD card support, the image goes to the app's private files under the same
			// name instead.
			if (FileUtils.sdCardEnable()) {
				 fos = new FileOutputStream(file);
			} else {
				fos = mActivity.openFileOutput(imageName, Context.MODE_PRIVATE);
			}
			try {
				// A name containing .png in either case is saved as PNG, where the quality
				// argument is ignored; any other name is saved as JPEG at quality 30.
				if (imageName != null && (imageName.contains(".png") || imageName.contains(".PNG"))) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 30, fos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
				}
				fos.flush();
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}
	// 选择菜单技选项
	public void onClickIv(View view) {
		// Handles the title bar icons shown by initLeftIcon on the Train tab.
		switch (view.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent(this, SearchActivity.class);
			// Request code 101, whose result onActivityResult forwards to TrainFragment.
			startActivityForResult(intent, 101);

			break;
		case R.id.iv_more:
			PopupMenu menu = new PopupMenu(this);
			// The popup is anchored to actionbarView from the base activity. Submitted filters
			// reach TrainFragment with an empty key and 1 as the last argument.
			menu.onCreatPopupMenu(this.actionbarView);
			menu.setSubMintListener(new PopupMenu.SubMintListener() {

				@Override
				public void onCancle() {

				}

				@Override
				public void onSubmint(List<String> labels,String type, String time) {

					((TrainFragment) fragments.get(1)).getJsonData("",labels,type,time,1);

				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabSelect(int position) {

	}

	@Override
	public void onTabReselect(int position) {

	}

	/**
	 * Filled once from the root label request and then iterated by the handler on message 1 to
	 * request each child list.
	 */
	private List<TaskListEntity.LeftMenuEntity> listLabels;
	private String mNewsActivity;
	private String mCaseShareActivity;
	private String mDayLearnActivity;
	private String mRegistrationActivity;
	private String mTrainVideoActivity;
	private String mMeTestActivity;
	private String mMeGuiActivity;
	private String mOffLessonActivity;
	private String mCalendarActivity;
	private LabelsDao labelsDao;
	/**
	 * Creates the DAO, the Gson instance and the list before the first request, because the
	 * response callback and the handler use all three.
	 */
	private void getLabels() {
		labelsDao = new LabelsDao(this);
		gson = new Gson();
		listLabels = new ArrayList<TaskListEntity.LeftMenuEntity>();
		getLabels(null);
	}

	protected Gson gson;

	/**
	 * A null or empty parentCode requests the top level, and any other value requests that code's
	 * children. With no network, only a toast is shown and nothing is fetched.
	 */
	private void getLabels(final String parentCode) {
		Constant.ostype = "android";
		final ReqGetLabels req = new ReqGetLabels();
		req.setCmd("GetLabels");
		req.setParentCode(parentCode);

		if (mNetWork.getConnectState(false) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		} else {
			new GetJson(this, req, true, "正在获取...", new GetJson.JsonState() {
				@Override
				public void onResult(String name, String result, final Object payload) {
					if (result != null) {
						Res res = gson.fromJson(result, Res.class);

						if (res.isResult()) {
							 runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The root payload is parsed into the label list and saved
									// under "leftLabels", and message 1 then starts one request
									// per label. If the root returns codes A and B, two more
									// requests follow, and their payloads are saved under "A" and
									// "B".
									if (TextUtils.isEmpty(parentCode)) {
										LablseList lablse = gson.fromJson(payload.toString(), LablseList.class);
										listLabels.addAll(lablse.getList());
										handler.sendEmptyMessage(1);
										labelsDao.saveWebviewJson("labels", "leftLabels", payload.toString());
									} else {
										labelsDao.saveWebviewJson("labels", parentCode, payload.toString());
									}
									Log.e("labels",payload.toString());

								}
							});
						} else {
							// A server error text is shown only when it is non-empty and not the
							// literal "null"; otherwise a generic failure toast is shown.
							if (res.getError() != null && !"".equals(res.getError()) && !"null".equals(res.getError())) {
								Toast.makeText(HomeActivity.this, res.getError(), Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(HomeActivity.this, "连接失败!",Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(HomeActivity.this, "服务异常!", Toast.LENGTH_SHORT).show();
					}
				}
			}).execute();

		}

	}
	/**
	 * Runs post on the AsyncTask's worker thread and returns the response body; onActivityResult
	 * uploads through postFileFile instead.
	 */
	class postFile extends AsyncTask<File, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override

		protected String doInBackground(File... params) {
			try {
				post(params[0]);
				return post(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		};
	}
}
