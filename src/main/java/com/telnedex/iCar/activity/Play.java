/*
 * onCreate reads the course and fixes the wait and the start time. onResume starts a one-shot
 * Timer for the wait and onPause cancels it, so the wait restarts from zero on each return until
 * readCount marks the course counted. Results go to the shared preferences file "frist_name":
 * watchFlag from ReadCount and watchNum from CourseRecord.
 */
package com.telnedex.iCar.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.CourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The HTML course viewer: shows the course page at the extra "url" (the course is the extra
 * "rescourse"). As its siblings VideoActivity and PdfViewerActivity do, it counts the read
 * (ReadCount) once the course's watch_time seconds have passed on screen (30 s when the course has
 * none) and, on back, sends the course record (CourseRecord, stay time in minutes) and closes.
 */
public class Play extends BaseActivity {
	private ResCourse course;
	private Timer timer;
	private Integer watch_time;
	private boolean counted = false;
	private Long startTime;
	private SharedPreferences.Editor editor;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		course = (ResCourse) getIntent().getSerializableExtra("rescourse");
		WebView webView = (WebView) findViewById(R.id.wv_play);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		editor = getSharedPreferences("frist_name", 0).edit();
		// Seconds become milliseconds by appending three zeros to the text: a watch_time of 20
		// becomes "20000", that is 20000 ms.
		watch_time = course.getWatch_time() == null ? 30000 : Integer.valueOf(course.getWatch_time() + "000");
		// Stay time is measured from here, so it includes time the screen spent paused.
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the course is counted, later resumes schedule nothing more.
		if (!counted) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The Timer fires on its own thread, so readCount is posted to the UI thread,
					// where it shows toasts and starts the request.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							readCount();
						}
					});
				}
			}, watch_time);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void readCount() {
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		// counted is set only after the network check passes, so a failed check leaves the count
		// to be retried on the next resume.
		counted = true;
		ReqReadCount readCount = new ReqReadCount();
		readCount.setCmd("ReadCount");
		readCount.setType("course");
		readCount.setRid(course.getCourseId());
		new GetJson(this, readCount, false, new GetJson.JsonState() {
			@Override
			public void onResult(String reqCode, String resultJson, Object object) {
				if (resultJson == null) {
					Toast("课程页面统计次数服务异常");
					return;
				}
				Res res = gson.fromJson(resultJson, Res.class);
				if (res.isResult()) {
					// watchFlag takes the server's read value on success and false on a failed
					// result; a null reply leaves it unchanged.
					editor.putBoolean("watchFlag", gson.fromJson(gson.toJson(res.getPayload()), ResReadCount.class).getRead());
				} else {
					editor.putBoolean("watchFlag", false);
				}
				editor.commit();
			}
		}).execute();
	}

	/** Back sends the course record; the screen closes when it is answered. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		CourseProgress courseProgress = new CourseProgress();
		courseProgress.setCmd("CourseRecord");
		courseProgress.setCourseId(course.getCourseId());
		courseProgress.setProgress(0);
		// Milliseconds become minutes as a fraction: 90 seconds on screen send 90000 / 1000 / 60 =
		// 1.5.
		courseProgress.setStayTime((System.currentTimeMillis() - startTime) / 1000f / 60f);
		new GetJson(this, courseProgress, false, new GetJson.JsonState() {
			@Override
			public void onResult(String reqCode, String resultJson, Object object) {
				if (resultJson == null) {
					Toast.makeText(Play.this, "提交进度服务异常!", Toast.LENGTH_SHORT).show();
				} else {
					Res res = gson.fromJson(resultJson, Res.class);
					if (res.isResult()) {
						ResCourseProgress resProgress = gson.fromJson(gson.toJson(res.getPayload()), ResCourseProgress.class);
						editor.putInt("watchNum", Integer.valueOf(resProgress.getWatchCount()));
						editor.commit();
					} else {
						Toast.makeText(Play.this, "提交进度失败!", Toast.LENGTH_SHORT).show();
					}
				}
				// The screen closes whatever the reply, including a failed or missing one.
				finish();
			}
		}).execute();
		// Back is consumed here, so the screen stays open until the record's reply arrives.
		return true;
	}
}
