/*
 * Shows a pushed micro-course page in a WebView and, once the screen has stayed visible for a set
 * delay, reports one read of that course to the server. onCreate runs initData first, because the
 * window title comes from the intent's ResMicroCourse; it then finds the views, applies WebView
 * settings and loads the URL. onResume starts a one-shot Timer whose task calls readCount, and
 * onPause and onDestroy cancel it, so leaving before the delay sends nothing. readCount posts a
 * ReadCount request through GetJson and passes the outcome to handler as 0 or -1.
 */
package com.telnedex.iCar.receiver;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.util.Timer;
import java.util.TimerTask;

public class JpushMessageDetailActivity extends BaseActivity {
	private WebView wv_day_learn;
	private ProgressBar mprogressBar;
	private String url = null;
	private String title = null;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Delay in milliseconds before the read is reported; initData sets it to 10000.
	 */
	private Integer watch_time = 0;
	private Gson gson = new Gson();
	/**
	 * Receives 0 after the server accepts the read count and -1 after it rejects it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			case -1:
				break;
			default:
				break;
			}

		}
	};
	private Message msg;
	private ResMicroCourse resMicroCourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 加载title **/
		initData();
		super.initWindow(R.layout.activity_jpush_detail, -1, title,
				R.drawable.btn_back2, -1);
		initView();
		// Settings are applied before initWebView loads the page, and after initView has found the
		// WebView.
		WebViewProperty();
		initWebView();
	}

	private void initData() {
		// The launching intent must carry extras with a ResMicroCourse under "resMicroCourse";
		// otherwise this line or the next throws.
		resMicroCourse = (ResMicroCourse) getIntent().getExtras().getSerializable("resMicroCourse");
		title=resMicroCourse.getTitle();
		String orginalUrl=resMicroCourse.getOrginalUrl();
		// orginalUrl wins only when it is non-empty. For example, "" or null falls through to
		// contentUrl.
		if(!"".equals(orginalUrl)&&orginalUrl!=null){
			url=orginalUrl;
		}else{
			url=resMicroCourse.getContentUrl();
		}
		watch_time = 10000;
	}

	private void initView() {
		wv_day_learn = (WebView) findViewById(R.id.wv_day_learn);
		mprogressBar = (ProgressBar) findViewById(R.id.mprogressBar);
	}

	private void initWebView() {
		wv_day_learn.loadUrl(url);
		wv_day_learn.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mprogressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mprogressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hiding the bar on error keeps a failed load from leaving the spinner showing.
				mprogressBar.setVisibility(View.GONE);
				Toast("网页加载失败!");
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void WebViewProperty() {
		WebSettings setting = wv_day_learn.getSettings();
		setting.setJavaScriptEnabled(true);
		// File access stays off because JavaScript is on.
		setting.setAllowFileAccess(false);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setLoadWithOverviewMode(true);
		// Pages that declare no charset are decoded as GBK.
		setting.setDefaultTextEncodingName("gbk");
		setting.setDomStorageEnabled(true);
		setting.setTextSize(WebSettings.TextSize.SMALLEST);
	}

	/**
	 * Each call replaces both fields with a new Timer and task. schedule runs the task once, after
	 * watch_time ms, on the Timer's own thread.
	 */
	private void startTimer() {
		timer = new Timer();
		msg = new Message();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				readCount(resMicroCourse.getMicroCourseId());
			}
		};
		timer.schedule(timerTask, watch_time);
	}

	/** 在JpushMessageDetailActivity界面停留10秒 向服务器发送通知 **/
	private void readCount(Long courseId) {
		Constant.ostype = "android";
		// With no network the read is dropped for this visit; only a later onResume tries again.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast("网络连接失败!");
		} else {
			ReqReadCount req = new ReqReadCount();
			req.setCmd("ReadCount");
			req.setType("micro");
			req.setRid(courseId);
			new GetJson(this, req, false, new GetJson.JsonState() {
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					// A null result sends no handler message.
					if (result == null) {
						Toast("案例分享界面统计次数服务异常");
					} else {
						Res r = gson.fromJson(result, Res.class);
						if (r.isResult() == true) {
							// The payload is re-encoded to JSON and parsed again to get it as a
							// ResReadCount.
							ResReadCount resReadCount = gson.fromJson(
									gson.toJson(r.getPayload()),
									ResReadCount.class);
							// msg, created in startTimer, only holds the code; a new Message
							// carries it to the handler.
							msg.what = 0;
						} else {
							msg.what = -1;
							// The failure toast shows only when the error is null, empty or the
							// literal "null".
							if (r.getError() == null || "".equals(r.getError())
									|| "null".equals(r.getError())) {
								Toast("案例分享界面统提交统计次数失败!");
							}
						}
						handler.sendEmptyMessage(msg.what);
					}
				}
			}).execute();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing both fields leaves onResume's new timer as the only pending one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume restarts the full wait. For example, 6 s visible, then a pause, then 10 s
		// visible gives one report, during the second stretch.
		startTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onPause both fields are already null, so these checks skip.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
}
