/*
 * Shows one shared case in a WebView and counts it as read once the user has stayed on it for the
 * case's watch time. onCreate reads the case from the intent, picks the page address, and builds
 * the views, web settings and gesture detector. onResume starts a one-shot timer, which onPause
 * and onDestroy cancel. When the timer fires, readCount posts a ReadCount request and stores the
 * server's read result as "watchFlag" in the "frist_name" preferences, where the list screen picks
 * it up. Vertical flings slide the bottom comment bar out of view or back, and its button opens
 * the comment screen.
 */
package com.telnedex.iCar.saicmobile.lesson.caseshare;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DBComment;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.Score;
import com.telnedex.iCar.saicmobile.json.model.Icar.ScoreItem;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.train.video.comment.CommentStandardAdapter;
import com.telnedex.iCar.saicmobile.train.video.comment.LessonDetailCommentActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CaseShareDetailActivity extends BaseActivity {

	private WebView wv_activity_recruit;
	private String url = null;
	private String title=null;
	private Gson gson = new Gson();
	private GestureDetector gesture;
	private MeListView lv_lesson_detail_comment;
	private Button btn_video_comment;
	private LinearLayout ll_lesson_detail_comment;

	private List<ScoreItem> listScoreItem = null;
	private List<ScoreItem> listScoreItemTmp = null;
	private List<Score> listScore = null;

	private DBComment dbComment = null;
	
	private ResMicroCourse resMicroCourse;
	private Timer timer;
	private TimerTask timerTask;
	private Message msg;
	
	private Integer watch_time=0;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	
	
	private ProgressBar mprogressBar;
	
	private CommentStandardAdapter commentStandardAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initWindow because it sets the title shown in the window.
		// initView must precede the two WebView methods, which use the views it finds.
		initData();
		super.initWindow(R.layout.activity_activity_recruit_detail, -1,
				title, R.drawable.btn_back2, -1);
		initView();
		WebViewProperty();
		initWebView();
		goGesture();
	}
	
	/**
	 * The case comes from the "resMicroCourse" extra put by the list screen. The original address
	 * is used when present; an empty or null one falls back to the content address.
	 */
	private void initData(){
		resMicroCourse = (ResMicroCourse) getIntent().getExtras().getSerializable(
				"resMicroCourse");
		title = resMicroCourse.getTitle();
		String orginalUrl=resMicroCourse.getOrginalUrl();
		
		if("".equals(orginalUrl)||orginalUrl==null){
			url=resMicroCourse.getContentUrl();
		}else{
			url=orginalUrl;
		}
	}

	private void initView() {
		wv_activity_recruit = (WebView) findViewById(R.id.wv_activity_recruit);
		ll_lesson_detail_comment = (LinearLayout) findViewById(R.id.ll_lesson_detail_comment);
		lv_lesson_detail_comment = (MeListView) findViewById(R.id.lv_lesson_detail_comment);
		btn_video_comment = (Button) findViewById(R.id.btn_video_comment);
		mprogressBar=(ProgressBar) findViewById(R.id.mprogressBar);
	}

	private void initWebView() {
		wv_activity_recruit.loadUrl(url);

		wv_activity_recruit.setWebViewClient(new WebViewClient() {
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
				mprogressBar.setVisibility(View.GONE);
				Toast("网页加载失败!");
			}
		});
		listScoreItem = new ArrayList<ScoreItem>();
		listScoreItemTmp = new ArrayList<ScoreItem>();
		listScore = new ArrayList<Score>();
		btn_video_comment.setOnClickListener(viewClick);
		dbComment=new DBComment(this);
		// The watch time is turned into milliseconds by appending three zeros to its text: for
		// example, 15 becomes "15000" and so 15000 ms.
		watch_time=Integer.valueOf(resMicroCourse.getWatch_time()+"000");
		// This is the same preferences file and key that the list screen reads on resume.
		sPreferences = this.getSharedPreferences("frist_name", MODE_PRIVATE);	
		editor=sPreferences.edit();
	}

	private void WebViewProperty() {
		// 得到设置属性
		WebSettings settings = wv_activity_recruit.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置是否支持访问本地文件
		settings.setAllowFileAccess(true);
		// 设置webview推荐使用的窗口
		settings.setLoadWithOverviewMode(true);
		// 设置webview加载的页面的编码
		settings.setDefaultTextEncodingName("gbk");
		// 设置是否开启本地DOM 存储
		settings.setDomStorageEnabled(true);

		// 文字大小与缩放
		settings.setTextSize(WebSettings.TextSize.SMALLEST);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
	}
	
	private void goGesture() {
		gesture = new GestureDetector(this,
				new GestureDetector.OnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Y grows downward, so a start point more than 50 px below the end point
						// means an upward fling, which hides the bar. Any other fling, including a
						// short upward one, shows it.
						if (e1.getY() - e2.getY() > 50.0F) {
							hideBottom();
						} else {
							showBottom();
						}
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

				});
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// dispatchTouchEvent already hands every event to the detector; it is not fed again here.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first, and the event is then dispatched normally whatever
		// it returned, so the WebView and buttons still receive their touches.
		boolean flag = gesture.onTouchEvent(ev);
		if (!flag) {
			return super.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	private void hideBottom() {
		downBottom(ll_lesson_detail_comment);
	}

	private void showBottom() {
		upBottom(ll_lesson_detail_comment);
	}

	View.OnClickListener viewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(CaseShareDetailActivity.this, LessonDetailCommentActivity.class);

			// When the local comment store reports a match for this account and course, only
			// isExit true is passed. Otherwise the comment screen also gets the type "share" and
			// the case.
			boolean flag = dbComment.queryComment("", "share", "",
					Constant.account, ""
							+ resMicroCourse.getMicroCourseId());
			if (flag) {
				intent.putExtra("isExit", true);
			} else {
				intent.putExtra("type", "share");
				intent.putExtra("isExit", false);
				intent.putExtra("resMicroCourse", resMicroCourse);
			}
			startActivity(intent);
		}
	};
	
	
	private void upBottom(View v) {
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY", 0).setDuration(300));
		animatorSet.start();
	}
	
	/**
	 * Slides the bar down by getLessonBottomHeight() pixels over 300 ms; upBottom returns it to
	 * translation 0.
	 */
	private void downBottom(View v) {
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY",
				getLessonBottomHeight()).setDuration(300));
		animatorSet.start();
	}
	
	/**
	 * Each call creates a new timer whose single task fires watch_time ms later, so every resume
	 * restarts the full wait. The count request is run on the main thread because it may show
	 * toasts.
	 */
	private void startTimer() {
	 timer = new Timer();
	 msg = new Message();
	 timerTask = new TimerTask() {
		
		@Override
		public void run() {
			// 计时线程中不能弹出 Toast，切回主线程执行
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					readCount(resMicroCourse.getMicroCourseId());
				}
			});
		}
	};
	timer.schedule(timerTask, watch_time);
	}
	
	/**
	 * Without a connection, only a toast is shown and the stored flag is left as it was.
	 */
	private void readCount(Long courseId){
		Constant.ostype = "android";
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE)
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		else{
		ReqReadCount reqReadCount=new ReqReadCount();
		reqReadCount.setCmd("ReadCount");
		reqReadCount.setType("micro");
		reqReadCount.setRid(courseId);
		new GetJson(this, reqReadCount, false, new GetJson.JsonState() {
			
			@Override
			public void onResult(String postUrl, String result, Object payload) {
				
				if(result==null){
					Toast("案例分享界面统计次数服务异常");
				}else{
					Res res = gson.fromJson(result, Res.class);
					boolean flag = res.isResult();
					if (flag == true) {
						
						ResReadCount resReadCount=gson.fromJson(
								gson.toJson(res
										.getPayload()),
										ResReadCount.class);
						// A successful reply stores the server's read value, so on return the list
						// screen reloads page 1 only when that value is true. A refused reply
						// stores false.
						msg.what=0;
						editor.putBoolean("watchFlag", resReadCount.getRead());
						editor.commit();
					}else{
						msg.what=-1;
						editor.putBoolean("watchFlag", false);
						editor.commit();
						String error=res.getError();
						// This fallback toast appears only when the server gave no error text,
						// which includes the literal string "null".
						if(error==null||"".equals(error)||"null".equals(error)){
							Toast("案例分享界面统提交统计次数失败!");
						}
					}
					// The outcome code is posted to the handler below.
					handler.sendEmptyMessage(msg.what);
				}
				
			}
		}).execute();
		}
	}
	
	Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) { 
            
            case 0:
            	break;
            case -1:
            	break;
            }

        }
	};
	
	/**
	 * Because the timer is cancelled here, leaving the screen before watch_time has passed sends
	 * no count.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		startTimer();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
	}
	
}
