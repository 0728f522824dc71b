/*
 * At process start, records the app version, the Android ID and the package name in Constant. It
 * sends a first-start report once, guarded by a SharedPreferences flag, stores the screen sizes,
 * starts push and registers activity lifecycle callbacks. The callbacks count started activities
 * to time when the app goes to the background. On later resumes they either report the time spent
 * away through checkApplication or, when the stored "mCurrentTime" is on an earlier calendar day,
 * finish the tracked activities and exit the process. activities, filled by addActivity, and
 * mList, filled by the callbacks, are separate lists.
 */
package com.telnedex.iCar.saicmobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.SetDeviceInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqMdr;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqRuntime;
import com.telnedex.iCar.saicmobile.util.DateFormat;
import com.telnedex.iCar.saicmobile.util.GetDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class App extends Application {
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	public static final int mgType = 2;//名爵
	public static final int rongweiType = 3;//荣威
	public static int carType = 0;
	/**
	 * Filled only by addActivity and finished by exit; nothing in this class removes entries.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	/** 启动次数 **/
	private static int first = 0;
	/**
	 * Counts resumes that reach the day check, from the third resume on.
	 */
	private static int firstTmp = 0;
	private String mCurrentTime;
	private String mLoginTime;

	/**
	 * Each resumed activity is added once and removed when it is destroyed.
	 */
	private List<Activity> mList = new ArrayList<Activity>();
	/** 统计运行时长 **/
	private Long starTime = null;
	/**
	 * Number of started but not yet stopped activities; when it drops to 0, the app is in the
	 * background.
	 */
	private int startedCount = 0;
	/**
	 * Milliseconds spent in the background, sent by checkApplication.
	 */
	private Long duringTime = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Holds the "isGoOne" flag and the "mCurrentTime" value read on resume.
		sPreferences = getSharedPreferences("frist_name", MODE_PRIVATE);
		editor = sPreferences.edit();
		// If the package lookup throws, udid and bundle_id are left unassigned.
		try {
			PackageInfo info = getApplicationContext().getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			Constant.appversion = info.versionName;
			// deviceid获取方式
			Constant.udid = Settings.Secure.getString(getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			Constant.bundle_id = getApplicationContext().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** 调用appFirstStart接口 **/
		if (sPreferences.getString("isGoOne", "") == null
				|| "".equals(sPreferences.getString("isGoOne", ""))) {
			// The flag is committed before the request, so a failed first-start report is not
			// retried.
			editor.putString("isGoOne", "isGoOne");
			editor.commit();
			appFirstStart();
		}
		/** 返回手机当前的屏幕高，宽 **/
		/** getResources().getDisplayMetrics()是单独获取屏幕宽高的方法 **/
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		Constant.SCREEN_WIDTH = widthPixels;
		Constant.SCREEN_HEIGHT = heightPixels;
		/** 设备信息接口 **/
		new SetDeviceInfo(this, getPackageName());
		// wm_wight takes the larger side and wm_hight the smaller, whatever the orientation. For
		// example, 1080x1920 gives 1920 and 1080.
		com.telnedex.iCar.SAICCar.BaseConfig.wm_wight = (widthPixels > heightPixels ? widthPixels
				: heightPixels);
		com.telnedex.iCar.SAICCar.BaseConfig.wm_hight = (widthPixels < heightPixels ? widthPixels
				: heightPixels);

		LocalStorageKeeper.keepBoolean(this, "run", true);
		
		
		
		/** 极光推送 **/
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
				// Time the app went to the background; a later resume measures the away time from it.
				startedCount--;
				// Clamping keeps an extra stop from pushing the count below zero.
				if (startedCount <= 0) {
					startedCount = 0;
					starTime = System.currentTimeMillis();
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				startedCount++;
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState) {

			}

			@Override
			@SuppressLint("SimpleDateFormat")
			public void onActivityResumed(Activity activity) {
				try {
					if (!mList.contains(activity)) {
						mList.add(activity);
					}
					// The first two resumes since process start, or since the last reset, skip
					// both reporting paths.
					first++;
					mLoginTime = sPreferences.getString("mCurrentTime", "");
					if (!"".equals(mLoginTime)) {
						if (first > 2) {
							firstTmp++;
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
							mCurrentTime = formatter.format(curDate);
							Date dateTo = DateFormat
									.convent_yyyyMMddHHmmss(mLoginTime);
							Date dateForm = DateFormat
									.convent_yyyyMMddHHmmss(mCurrentTime);
							// calendarForm holds the stored time and calendarTo holds now, both
							// cut to midnight, so only calendar days count.
							Calendar calendarForm = Calendar.getInstance();
							calendarForm.setTime(dateTo);
							calendarForm.set(Calendar.HOUR_OF_DAY, 0);
							calendarForm.set(Calendar.MINUTE, 0);
							calendarForm.set(Calendar.SECOND, 0);
							calendarForm.set(Calendar.MILLISECOND, 0);
							Calendar calendarTo = Calendar.getInstance();
							calendarTo.setTime(dateForm);
							calendarTo.set(Calendar.HOUR_OF_DAY, 0);
							calendarTo.set(Calendar.MINUTE, 0);
							calendarTo.set(Calendar.SECOND, 0);
							calendarTo.set(Calendar.MILLISECOND, 0);
							// Example: stored 23:50, now 00:10 the next day. The midnights differ
							// by 86,400,000 ms, so betweenD is 1 and the app exits after 20
							// minutes.
							int betweenD = (int) ((calendarTo.getTime()
									.getTime() - calendarForm.getTime()
									.getTime()) / (1000 * 60 * 60 * 24));
							if (betweenD >= 1) {
								try {
									first = 0;
									for (Activity a : mList) {
										a.finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									System.exit(0);
								}
							} else {
								// firstTmp > 1 skips reporting on the first pass through this
								// branch.
								if (firstTmp > 1 && starTime != null) {
									// Reported only when returning from the background; starTime
									// is cleared once used.
									duringTime = System.currentTimeMillis()
											- starTime;
									checkApplication();
									starTime = null;
								}
							}
						}
					} else {
						// With no stored time, a pending background interval is reported once more
						// than two resumes have occurred.
						if (first > 2 && starTime != null) {
							duringTime = System.currentTimeMillis() - starTime;
							checkApplication();
							starTime = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				mList.remove(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}
		});
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes only activities registered through addActivity, not those in mList.
	 */
	public static void exit() {
		for (Activity a : activities) {
			a.finish();
		}
	}

	/** 设备首次启动 **/
	private void appFirstStart() {
		Constant.ostype = "andoid";
		ReqMdr mdr = new ReqMdr();
		mdr.setCmd("ReportInvoke");
		String currentDate = GetDate.getStartDate();
		mdr.setDatetime(currentDate);
		new GetJson(
				getApplicationContext(),
				"http://api.example:8080/icarapp/mdr",
				mdr,
				false,
				new GetJson.JsonState() {
					@Override
					public void onResult(String postUrl, String result,
							Object prayload) {
					}
				}).execute();
	}

	/** 上报运行时长 **/
	private void checkApplication() {
		Constant.ostype = "andoid";
		ReqRuntime runTime = new ReqRuntime();
		runTime.setCmd("ReportRuntime");
		// The value goes from milliseconds to whole seconds by integer division. For example,
		// 4,500 ms becomes 4. A duration above Integer.MAX_VALUE ms makes Integer.valueOf throw,
		// and the caller's catch prints that.
		runTime.setRuntime(Integer.valueOf(duringTime + "") / 1000);
		new GetJson(
				getApplicationContext(),
				"http://api.example:8080/icarapp/mdr",
				runTime,
				false,
				new GetJson.JsonState() {
					@Override
					public void onResult(String postUrl, String result,
							Object prayload) {
					}
				}).execute();
	}
}
