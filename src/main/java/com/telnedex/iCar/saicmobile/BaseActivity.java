/*
 * Base activity that the app's screens extend, collecting setup and helpers they share. onCreate
 * installs the crash handler and fills the protected fields: the network helper, screen size,
 * tablet flag, version name and today's date. It also opens a preferences editor, so subclasses
 * must call super.onCreate before using any of these. A subclass then calls one initWindow
 * variant, which requests the custom title feature, sets the content view and wires the title
 * bar's image, text, back and right-hand controls. Other helpers measure bars, drive one reusable
 * progress dialog, post toasts and start activities.
 */
package com.telnedex.iCar.saicmobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.welcome.KeepAlive;
import com.telnedex.iCar.saicmobile.excepthandle.CrashHandler;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;
import com.zbar.lib.CaptureActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class BaseActivity extends FragmentActivity {
	protected NetWork mNetWork;//网络请求类
	protected int mScreenWidth, mScreenHeight;
	protected String vNumber;//版本号
	protected String mCurrentTime;//当前系统日期时间

	/**
	 * Set only by initSideMenu; stays null otherwise.
	 */
	SlidingMenu menu = null;
	/**
	 * Same object as this, kept so the anonymous listeners and runnables below can reach the
	 * activity.
	 */
	Activity activity = null;
	protected View actionbarView = null;
	/** Progress Dialog */
	ProgressDialog progressDialog = null;
	/**
	 * Created while the activity object is built on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set in onCreate from the physical screen diagonal: true at 6 inches or more.
	 */
	protected boolean isPad = false;
	private SharedPreferences sPreferences;
	/**
	 * Editor for the "frist_name" preferences, used by the back handler of the five-argument
	 * initWindow; null until onCreate runs.
	 */
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance(this);
		activity = this;
		mNetWork = new NetWork(this);//初始化网络请求类
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		
		// 计算屏幕大小，大于一定的尺寸，当做pad处理
		float x = metric.widthPixels / metric.xdpi;
		// Pixels divided by dots per inch give inches, e.g. 1080/400 = 2.7 and 1920/400 = 4.8.
		float y = metric.heightPixels / metric.ydpi;
		// Diagonal of the example is sqrt(7.29 + 23.04) ≈ 5.51, under 6, so isPad stays false.
		if (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) >= 6) {
			isPad = true;
		} else {
			isPad = false;
		}
		// 获取版本号
		try {
			// On failure vNumber stays null and the exception is only printed.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			vNumber = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取系统当前时间
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		// mCurrentTime holds only the date in yyyy-MM-dd form, fixed when onCreate ran and not
		// refreshed later.
		mCurrentTime = sFormat.format(date);
		
		
		// Mode 0 is MODE_PRIVATE; any other reader of these keys must open the same file name.
		sPreferences=getSharedPreferences("frist_name", 0);
        editor = sPreferences.edit();
		
		
	}

	/**
	 * Takes the text between the last dot and the first at sign of toString, so
	 * "pkg.HomeActivity@1f2e" gives "HomeActivity"; throws if there is no at sign, since indexOf
	 * then returns -1.
	 */
	private String getRunningActivityName() {
		String contextString = toString();
		return contextString.substring(contextString.lastIndexOf(".") + 1,
				contextString.indexOf("@"));
	}
	
	//Activity启动时间
	long startTime=0;
	//Activity关闭时间
	long endTime=0;
	@Override
	protected void onStart() {
		super.onStart();
		// Stamped on every start, so after several stop/start pairs the duration covers only the
		// latest visible period.
		startTime=System.currentTimeMillis();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// endTime minus startTime, in milliseconds, is the visible duration ReportRuntime sends;
		// before the first onStop endTime is still 0.
		endTime=System.currentTimeMillis();
	}
	/**
	 * Builds a KeepAlive request with command ReportRuntime and the last visible duration, and
	 * hands it to GetJson for BASE_URL; s is the response object paired with the request.
	 */
	private void ReportRuntime(){
		KeepAlive req=new KeepAlive();
		req.setCmd("ReportRuntime");
		req.setRuntime(endTime-startTime);
		KeepAlive s=new KeepAlive();
		GetJson<KeepAlive, KeepAlive>  post=new GetJson<KeepAlive, KeepAlive>(this, BaseConfig.BASE_URL, req, null, s, false, null);
		post.execute();
	}
	/**
	 * 设置布局和自定义标题栏
	 * 
	 * @param contentView
	 * @param title
	 */
	public void initWindow(int contentView, String title) {
		// requestWindowFeature must come before setContentView or Android throws, so call
		// initWindow from onCreate, once, before any other setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(contentView);
		// The ids looked up below belong to layout_actionbar, the custom title, so they are found
		// through getWindow rather than in the content view.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_actionbar);
		actionbarView = getWindow().findViewById(R.id.item_title);
		ImageView back = (ImageView) getWindow().findViewById(R.id.back);
		ImageView search = (ImageView) getWindow().findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 123 identifies the scan result in this activity's onActivityResult.
				activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 123);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Substring match on the fully qualified class name: any class whose name contains
				// HomeActivity leaves the back button inert.
				if (!activity.getClass().getName().contains("HomeActivity")) {
						activity.finish();
				}
			}
		});

	}

	/**
	 * 设置布局和自定义标题栏，-1 隐藏对应图标，0 保留默认图标
	 * 
	 * @param contentView
	 * @param id
	 * @param title
	 * @param Left
	 * @param Right
	 */
	@SuppressLint("NewApi")
	public void initWindow(int contentView, int id, String title, int Left,
			int Right) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(contentView);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.layout_actionbar);
		// For id, Left and Right: -1 hides the view but keeps its space (INVISIBLE), 0 keeps the
		// layout's default image, and any other value is passed to ImageUtil.getImage as the image
		// to show.
		if (id == -1) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.title);
			imageview.setVisibility(View.INVISIBLE);
		} else if (id != 0) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.title);
			imageview.setImageBitmap(ImageUtil.getImage(this, id));
		}
		TextView tv = (TextView) getWindow().findViewById(R.id.tv_title);
		// A null title uses GONE, so the text takes no space, unlike the hidden icons.
		if (title != null) {
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		if (Left == -1) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.back);
			imageview.setVisibility(View.INVISIBLE);
		} else {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.back);
			imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!activity.getClass().getName().contains("HomeActivity")) {
						
					
					// Each block below stores the matching screen's name under its own key, writes
					// empty strings to the other listed keys and commits synchronously.
					// CalendarActivity is only ever cleared here. A screen matching none of the
					// names just finishes.
					if(activity.getClass().getName().contains("TrainVideoActivity")){
						editor.putString("TrainVideoActivity", "TrainVideoActivity");
						editor.putString("CaseShareActivity", "");
						editor.putString("DayLearnActivity","");
						editor.putString("NewsActivity", "");
						editor.putString("RegistrationActivity", "");
						editor.putString("MeGuiActivity","");
						editor.putString("MeTestActivity", "");
						editor.putString("OffLessonActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
					}
					if(activity.getClass().getName().contains("CaseShareActivity")){
						editor.putString("CaseShareActivity", "CaseShareActivity");
						editor.putString("TrainVideoActivity","");
						editor.putString("DayLearnActivity","");
						editor.putString("NewsActivity", "");
						editor.putString("RegistrationActivity", "");
						editor.putString("MeGuiActivity","");
						editor.putString("MeTestActivity", "");
						editor.putString("OffLessonActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
					}
					if(activity.getClass().getName().contains("DayLearnActivity")){
						editor.putString("DayLearnActivity","DayLearnActivity");
						editor.putString("TrainVideoActivity","");
						editor.putString("CaseShareActivity", "");
						editor.putString("NewsActivity", "");
						editor.putString("RegistrationActivity", "");
						editor.putString("MeGuiActivity","");
						editor.putString("MeTestActivity", "");
						editor.putString("OffLessonActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
					}
					if(activity.getClass().getName().contains("NewsActivity")){
						editor.putString("NewsActivity", "NewsActivity");
						editor.putString("TrainVideoActivity","");
						editor.putString("CaseShareActivity", "");
						editor.putString("DayLearnActivity","");
						editor.putString("RegistrationActivity", "");
						editor.putString("MeGuiActivity","");
						editor.putString("MeTestActivity", "");
						editor.putString("OffLessonActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
					}
					if(activity.getClass().getName().contains("RegistrationActivity")){
						editor.putString("RegistrationActivity", "RegistrationActivity");
						editor.putString("TrainVideoActivity","");
						editor.putString("CaseShareActivity", "");
						editor.putString("DayLearnActivity","");
						editor.putString("NewsActivity", "");
						editor.putString("MeGuiActivity","");
						editor.putString("MeTestActivity", "");
						editor.putString("OffLessonActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
					}
					if(activity.getClass().getName().contains("MeGuiActivity")){
						editor.putString("MeGuiActivity","MeGuiActivity");
						editor.putString("TrainVideoActivity","");
						editor.putString("CaseShareActivity", "");
						editor.putString("DayLearnActivity","");
						editor.putString("NewsActivity", "");
						editor.putString("RegistrationActivity", "");
						editor.putString("MeTestActivity", "");
						editor.putString("OffLessonActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
					}
					if(activity.getClass().getName().contains("MeTestActivity")){
					editor.putString("MeTestActivity", "MeTestActivity");
					editor.putString("TrainVideoActivity","");
					editor.putString("CaseShareActivity", "");
					editor.putString("DayLearnActivity","");
					editor.putString("NewsActivity", "");
					editor.putString("RegistrationActivity", "");
					editor.putString("MeGuiActivity","");
					editor.putString("OffLessonActivity", "");
					editor.putString("CalendarActivity", "");
					editor.commit();
					}
					if(activity.getClass().getName().contains("OffLessonActivity")){
						editor.putString("OffLessonActivity", "OffLessonActivity");
						editor.putString("TrainVideoActivity","");
						editor.putString("CaseShareActivity", "");
						editor.putString("DayLearnActivity","");
						editor.putString("NewsActivity", "");
						editor.putString("RegistrationActivity", "");
						editor.putString("MeGuiActivity","");
						editor.putString("MeTestActivity", "");
						editor.putString("CalendarActivity", "");
						editor.commit();
						}

						// Runs for every non-home screen, after any preference write above has
						// been committed.
						activity.finish();
					}
				}
			});
			// With a custom image the background is cleared so only the bitmap shows; with 0 the
			// default background and image stay.
			if (Left != 0) {
				imageview.setBackground(null);
				imageview.setImageBitmap(ImageUtil.getImage(this, Left));
			}
		}
		if (Right == -1) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.search);
			imageview.setVisibility(View.INVISIBLE);
		} else if (Right != 0) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.search);
			imageview.setImageBitmap(ImageUtil.getImage(this, Right));
		}

	}

	/**
	 * 设置布局和自定义标题栏，右侧图标隐藏时按 str 决定是否显示右侧文字
	 * 
	 * @param contentView
	 * @param id
	 * @param title
	 * @param Left
	 * @param Right
	 * @param str
	 */
	@SuppressLint("NewApi")
	public void initWindow(int contentView, int id, String title, int Left,
			int Right, String str) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(contentView);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.layout_actionbar);
		if (id == -1) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.title);
			imageview.setVisibility(View.INVISIBLE);
		} else if (id != 0) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.title);
			imageview.setImageBitmap(ImageUtil.getImage(this, id));
		}
		TextView tv = (TextView) getWindow().findViewById(R.id.tv_title);
		if (title != null) {
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		// Back here only finishes the screen; unlike the five-argument variant it writes nothing
		// to the preferences.
		if (Left == -1) {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.back);
			imageview.setVisibility(View.INVISIBLE);
		} else {
			ImageView imageview = (ImageView) getWindow().findViewById(
					R.id.back);
			imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!activity.getClass().getName().contains("HomeActivity")) {
						activity.finish();
					}
				}
			});
			if (Left != 0) {
				imageview.setBackground(null);
				imageview.setImageBitmap(ImageUtil.getImage(this, Left));
			}
		}
		
		// tvRight is touched only when Right is -1: it is shown when str is non-null and hidden
		// otherwise, and str is only tested for null. For 0 or an image id tvRight keeps its
		// layout visibility.
		TextView tvRight = (TextView) getWindow().findViewById(R.id.tvRight);
		ImageView imageview = (ImageView) getWindow().findViewById(
				R.id.search);
		if (Right == -1) {
			imageview.setVisibility(View.INVISIBLE);
			
			if(str != null){
				tvRight.setVisibility(View.VISIBLE);
			}else {
				tvRight.setVisibility(View.INVISIBLE);
			}
			
		} else if (Right != 0) {
			imageview.setImageBitmap(ImageUtil.getImage(this, Right));
		}

	}

	/**
	 * 获取标题bar所占屏幕的高度
	 * 
	 * @return
	 */
	public int getTitleHeight() {
		// getDimension converts the dimen to pixels for the current density; the cast drops any
		// fraction.
		return (int) getResources().getDimension(R.dimen.titleHeight);
	}

	public int getBottomHeight() {
		// Needs menu_bottom_bg in the current content, else findViewById returns null and this
		// throws; the height is 0 until layout has run.
		return findViewById(R.id.menu_bottom_bg).getHeight();
	}

	public int getLessonBottomHeight() {
		// Same rules as getBottomHeight, for ll_lesson_detail_comment.
		return findViewById(R.id.ll_lesson_detail_comment).getHeight();
	}

	public int getStateHeight() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height; it is 0 before the window has
		// been laid out.
		return rect.top;
	}

	/** 初始化侧边栏布局 */
	private void initSideMenu() {
		// Attaches the menu to the whole window, offset by slidmenuwidth, with layout_menu as its
		// content and the icon_my avatar.
		menu = new SlidingMenu(this);
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setBehindOffsetRes(R.dimen.slidmenuwidth);
		View menuView = getLayoutInflater().inflate(R.layout.layout_menu, null);

		((CircleImageView2) menuView.findViewById(R.id.menu_circleimage))
				.setImageResource(R.drawable.icon_my);
		menu.setMenu(menuView);
	}

	public int getOtherHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contenttop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// statusBarHeight是上面所求的状态栏的高度
		int titleBarHeight = contenttop - statusBarHeight;
		// The sum equals contenttop itself: status 50 and content top 146 give a title of 96 and a
		// result of 146.
		return statusBarHeight + titleBarHeight;
	}

	public int getContentHeight() {
		// Constant.SCREEN_HEIGHT starts at 0 and is not set in this class; with 1920, status 50
		// and title 96 the result is 1774.
		return Constant.SCREEN_HEIGHT - getStateHeight() - getTitleHeight();
	}

	/**
	 * 获取ActionBar，用于其他UI设置
	 * 
	 * @return
	 */
	public View getActionbarView() {
		return actionbarView;
	}

	public void onProgressStart(String msg) {
		// Created once and then reused: msg only applies at creation, so later calls show the
		// first message again. The dialog is indeterminate and the user cannot cancel it.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, msg, true, false,
					null);
		}
		progressDialog
				.setProgressStyle(android.R.style.Widget_Holo_Light_ProgressBar_Small_Title);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void onProgressStop() {
		// The null check covers a stop that comes before any start.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
		}
	}

	public void Toast(final String msg) {
		// Posting lets background threads call this; the toast uses activity as its context.
		handler.post(new Runnable() {// 在UI线程中执行此方法

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The activity argument only serves as the Intent's context; the launch always goes through
	 * this activity's startActivity.
	 */
	protected void openActivity(Activity activity, Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		startActivity(intent);
	}

	protected void openActivity(Activity activity, Class<?> clazz, Bundle buld) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		// A null bundle launches with no extras.
		if (buld != null) {
			intent.putExtras(buld);
		}
		startActivity(intent);
	}

}
