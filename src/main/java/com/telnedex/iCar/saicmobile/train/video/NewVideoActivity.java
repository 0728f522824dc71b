/*
 * Plays one training course video, from a completed local cache file when one exists and otherwise
 * streaming from the URL passed in the intent. onCreate first checks the cache, reads the Wi-Fi
 * state only when streaming is needed, then builds the views and loads the watch-time setting;
 * initView depends on path and wifiState being set before it runs. Playback resumes at the
 * position saved in the local progress table, and a left or right fling jumps backward or forward.
 * The first buffering-end or rendering-start event records the start time and arms a one-shot
 * timer that reports a read count to the server. Leaving through the back button or back key sends
 * the played fraction and minutes spent to the server, and inserts or updates the local progress
 * row keyed by account and file name.
 */
package com.telnedex.iCar.saicmobile.train.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.db.DbProgress;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.json.model.Icar.CourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.videoload.DownloadTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：培训视频在新的播出界面
 *
 */
public class NewVideoActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnInfoListener,MediaPlayer.OnErrorListener{
	private Uri uri;
	private GestureDetector gestDetector;
	private VideoView mVideoView;
	private String path = "";
	/**
	 * Playback position in ms, refreshed from the player at the start of every fling jump.
	 */
	private int mProgress = 0;
	private ResCourse resCourse = null;
	private ImageButton ibback = null;
	private TextView downloadRateView, loadRateView;
	private ProgressBar pb;
	private LinearLayout titleContent = null;
	private TranslateAnimation mShowAction, mHiddenAction;
	/**
	 * Saved progress row for this account and video file, or null when none exists; it decides
	 * between insert and update on exit.
	 */
	Progress progress = null; //进度表实体
	/**
	 * True only when the cache table marks the video with the first download state and the file is
	 * present in the VideoCache folder.
	 */
	private boolean isLocalExists = false;
	private Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_video);
		isLocalExists();
		if (!isLocalExists) {
			getNetWorkState();
		}
		initView();
		initData();
	}

	/**
	 * 判断本地缓存中是否有视频存在
	 */
	private void isLocalExists() {
		// The cache name is the text after the last '/', so ".../videos/a.mp4" gives "a.mp4"; the
		// same key is used for the progress table.
		path = getIntent().getExtras().getString("url", "");
		resCourse = (ResCourse)getIntent().getExtras().getSerializable(
				"rescourse");
		CacheModel cacheModel = DbCache.getInstance(this).queryVideo("name", path.substring(path.lastIndexOf("/")+1),
				Constant.account);
		if (cacheModel != null && DownloadTask.VIDEO_STATE[0].equals(cacheModel.getState())) {
			isLocalExists = FileUtils.isFileExists(FileUtils
					.getSaveImgPath(NewVideoActivity.this, "VideoCache")
					+ path.substring(path.lastIndexOf("/") + 1));
		}
	}
	
	/**
	 * 获取网络连接状态
	 */
	private void getNetWorkState() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.getActiveNetworkInfo();
		// Stored for initView, which shows the mobile-data warning when this state is
		// DISCONNECTED; it stays null for cached videos, so those play at once.
		wifiState = NetWork.stateOf(manager, ConnectivityManager.TYPE_WIFI);
	}
	
	/**
	 * WiFi 连接状态
	 */
	private NetworkInfo.State wifiState = null;
	
	private TimerTask timerTask;
	/**
	 * 定时器进行培训统计
	 */
	private Timer timer;
	/**
	 * 培训统计结果消息
	 */
	private Message msg;
	/**
	 * Delay in ms before the read-count request fires; set by initData.
	 */
	private Integer watch_time = 0;

	/**
	 * 初始化调用页面
	 */
	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		pb = (ProgressBar) findViewById(R.id.probar);
		ibback = (ImageButton) findViewById(R.id.ibback);
		ibback.setOnClickListener(this);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		titleContent = (LinearLayout) findViewById(R.id.title_content);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		// When a saved row exists, its stored millisecond position becomes the starting point for
		// playVideo's seek.
		progress = DbProgress.getInstance(this).queryProgress(Constant.account, path.substring(path.lastIndexOf("/")+1));
		if(progress != null){
			seekTo = (int) progress.getMses();
		}
		initAnimation();
		gestDetector = new GestureDetector(this, new SingleGestureListener());
		Log.e("video", path);
		if (path == "") {
			Toast("视频地址错误");
		} else if (wifiState == NetworkInfo.State.DISCONNECTED) {// 判断是否是3G/4G网络
			// Playback waits for the user: the positive button calls playerVideo, the negative one
			// closes the screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("警告")
			.setMessage("当前使用是3G/4G网络，请确认是否要继续观看视频")
			.setPositiveButton("确定",clickListener);
			builder.setNegativeButton("取消", clickListener);
			builder.show();
		} else {
			playerVideo();
		}
	}

	/**
	 * 对话框点击事件监听
	 */
	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确定"按钮继续播放视频
				playerVideo();
				break;
			case AlertDialog.BUTTON_NEGATIVE:// "取消"按钮关闭界面
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 播放视频
	 */
	@SuppressLint("NewApi")
	private void playerVideo() {
		if (isLocalExists) {
			// The local file path is built from the same folder and file name that isLocalExists
			// checked.
			uri = Uri.parse(FileUtils.getSaveImgPath(NewVideoActivity.this, "VideoCache")+ path.substring(path.lastIndexOf("/") + 1));
		} else {
			uri = Uri.parse(path);// 播放网络视频
		}
		mVideoView.setVideoURI(uri);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.requestFocus();
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnErrorListener(this);
		// Starts at the saved position, or at 0 when there is no progress row.
		mVideoView.seekTo(seekTo);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Hides the loading spinner once the source is ready, then starts playback.
				pb.setVisibility(View.GONE);
				mp.start();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player stays with the view until onDestroy: back still reads its position and
				// duration for the progress record.
			}
		});
	}
	
	/**
	 * Start position in ms for the next playback; 0 unless initView loaded a saved row.
	 */
	int seekTo = 0;
	
	/**
	 * 滑动动画处理
	 */
	private void initAnimation() {
		// The show animation slides the title bar down from one full height above its place to its
		// place; the hide animation reverses it. Each takes 500 ms.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(500);
	}

	private SharedPreferences sPreferences;//记录视频时间
	private SharedPreferences.Editor editor;//保存至文件中
	/**
	 * 设置提示记录
	 */
	private void initData() {
		sPreferences = getSharedPreferences("frist_name", MODE_PRIVATE);
		editor= sPreferences.edit();
		// The course value is turned into milliseconds by appending three zeros, so "15" becomes
		// 15000; it is saved so later courses without a value reuse it.
		if(resCourse.getWatch_time() != null){
			watch_time = Integer.valueOf(resCourse.getWatch_time()+"000");
			editor.putInt("watch_time", watch_time);
			editor.commit();
		}else{
			// Falls back to the last saved value, or 10000 ms when none was ever stored.
			watch_time = sPreferences.getInt("watch_time",10*1000);
		}
	}

	public void changePregress(float percent) {
		// The player is paused only while mProgress is below -1. mProgress is read from the player
		// before every jump, so the jump starts from the current position.
		if (mProgress < -1) {
			mVideoView.pause();
		}
		mProgress = mVideoView.getCurrentPosition();
		// 单次跳转幅度最多为总时长的 10%
		float cha = Math.abs(percent) > 0.1 ? (float) ((percent / Math.abs(percent)) * 0.1) : percent;
		int index = (int) (mVideoView.getDuration() * cha) + mProgress;
		// Keeps the target inside 0 to duration, so a jump near either end stops at that end.
		if (index > mVideoView.getDuration()) {
			index = mVideoView.getDuration();
		} else if (index < 0) {
			index = 0;
		}
		mVideoView.seekTo(index);
	}

	private class SingleGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Only horizontal flings longer than 100 px count. Dragging right to left rewinds,
			// left to right moves forward, and both are capped to 10% of the duration by
			// changePregress.
			if (e1.getX() - e2.getX() > 100) {
				changePregress(-0.2f);
			} else if (e1.getX() - e2.getX() < -100) {
				changePregress(0.2f);
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibback:
			//保存视频数据
			// 验证学习进度
			// 未建立过进度则插入新纪录，否则修改相应数据
			if (startTime != null && mVideoView.getDuration() != -1) {
				// Reports only after playback has begun (startTime set) and the duration is known
				// (not -1). Example: position 30000 of 120000 gives 0.25, and 90000 ms since start
				// gives 1.5 minutes. The screen is then closed by the reply callback.
				putCourseProgress(NewVideoActivity.this, resCourse,
						(mVideoView.getCurrentPosition() * 1.0f / mVideoView.getDuration()),
						((System.currentTimeMillis() - startTime) / 1000f / 60f));
					// A null row means this video was never recorded for the account, so a full
					// row is inserted; otherwise only the position and duration are updated.
					if (progress == null) {
						DbProgress
								.getInstance(NewVideoActivity.this)
								.insertProgress(
										mVideoView.getCurrentPosition(),
										mVideoView.getDuration(),
										path.substring(path
												.lastIndexOf("/") + 1),
										resCourse.getTitle(),
										resCourse.getImageUrl(),
										resCourse.getVideoUrl(),
										Constant.account,
										String.valueOf(resCourse.getCourseId()));
					} else {
						DbProgress.getInstance(
								NewVideoActivity.this).updateProgress(
								Constant.account,
								path.substring(path.lastIndexOf("/") + 1),
								mVideoView.getCurrentPosition(),
								mVideoView.getDuration());
					}
			} else {
				// Nothing has played yet, so the screen closes without reporting.
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event first, so flings seek even while the title bar is
		// being toggled.
		gestDetector.onTouchEvent(event);
		// Each touch-down toggles the title bar between shown and hidden, animating the change.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (titleContent.getVisibility() == View.GONE) {
				titleContent.startAnimation(mShowAction);
				titleContent.setVisibility(View.VISIBLE);
			} else {
				titleContent.startAnimation(mHiddenAction);
				titleContent.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
    public void onBackPressed() {
		// The default back handling runs first, and the progress report and local save still
		// follow with the player's current values.
		super.onBackPressed();
        if (startTime != null && mVideoView.getDuration() != -1) {
			putCourseProgress(NewVideoActivity.this, resCourse,
					(mVideoView.getCurrentPosition() * 1.0f / mVideoView.getDuration()),
					((System.currentTimeMillis() - startTime) / 1000f / 60f));
				if (progress == null) {
					DbProgress
							.getInstance(NewVideoActivity.this)
							.insertProgress(
									mVideoView.getCurrentPosition(),
									mVideoView.getDuration(),
									path.substring(path
											.lastIndexOf("/") + 1),
									resCourse.getTitle(),
									resCourse.getImageUrl(),
									resCourse.getVideoUrl(),
									Constant.account,
									String.valueOf(resCourse.getCourseId()));
				} else {
					DbProgress.getInstance(NewVideoActivity.this)
							.updateProgress( Constant.account,
											path.substring(path
													.lastIndexOf("/") + 1),
											mVideoView.getCurrentPosition(),
											mVideoView.getDuration() );
				}
		}
    }

	// 进度请求
	private void putCourseProgress(Activity mActivity, ResCourse resVideo,float progress, float times) {
		// Sets a shared global field before the request is built.
		Constant.ostype = "android";
		CourseProgress init = new CourseProgress();
		init.setCmd("CourseRecord");
		init.setCourseId(resVideo.getCourseId());
		init.setProgress(progress);
		init.setStayTime(times);
		GetJson getJson = new GetJson(mActivity, init, false,new GetJson.JsonState() {
			@Override
			public void onResult(String url, String result, Object tag) {
				// A null result only shows a toast; finish is called only when a reply body
				// arrives, whether the server accepts it or not.
				if (result == null) {
					Toast("提交进度服务异常!");
				} else {
					Res res = gson.fromJson(result, Res.class);
					ResCourseProgress pro;
					if (res.isResult()) {
						// The payload is serialized back to JSON and parsed again to get the typed
						// progress reply; its watch count is stored as an int under "watchNum".
						pro = gson.fromJson(gson.toJson(res.getPayload()),
								ResCourseProgress.class);
						editor.putInt("watchNum", Integer.valueOf(pro.getWatchCount()));
						editor.commit();
					} else {
						Toast("提交进度失败!");
					}
					finish();
				}
			}
		});
		getJson.execute();
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// On a playback error the spinner is hidden and the title bar is shown, so the back button
		// stays reachable until the screen finishes.
		pb.setVisibility(View.GONE);
		if (titleContent.getVisibility() == View.GONE) {
			titleContent.startAnimation(mShowAction);
			titleContent.setVisibility(View.VISIBLE);
		}
		Toast("无法播放此视频!");
		finish();
		return false;
	}

	private Long startTime = null;//视频开始时间
	private int flagTmp = 0;
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				// Pauses only if the player was actually playing; the spinner and the cleared rate
				// labels show while data loads.
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				loadRateView.setText("");
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// flagTmp counts both buffering-end and rendering-start events, so only the first of
			// either kind reaches 1 and arms the timer. Later events push it past 1, so they never
			// arm it again.
			flagTmp++;
			mVideoView.start();
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			// Keeps the earliest start time, which the exit report uses to work out the minutes
			// spent.
			if (startTime == null) {
				startTime = System.currentTimeMillis();
			}
			// 只在第一次开始播放时启动定时器
			if(flagTmp == 1){
				startTimer();
			}
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://播放视频
			flagTmp++;
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			if (startTime == null) {
				startTime = System.currentTimeMillis();
			}
			// 只在第一次开始播放时启动定时器
			if(flagTmp == 1){
				startTimer();
			}
			break;
		}
		return true;
	}

	private void startTimer() {
		// One-shot schedule: readCount runs once on the timer's background thread, watch_time ms
		// after the first play event. A new Message is created for the reply to reuse.
		timer = new Timer();
		msg = new Message();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				readCount(resCourse.getCourseId());
			}
		};
		timer.schedule(timerTask, this.watch_time.intValue());
	}
	
	
	/**
	 * 统计阅览次数
	 * @param courseId
	 */
	private void readCount(Long courseId) {
		// When no connection is found, the request is skipped and only the toast is shown.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			// called from the timer thread, so the toast has to go through the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(NewVideoActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			final ReqReadCount init = new ReqReadCount();
			init.setCmd("ReadCount");
			init.setType("course");
			init.setRid(courseId);
			GetJson getJson = new GetJson(NewVideoActivity.this, init, false,
					new GetJson.JsonState() {
						@Override
						public void onResult(String url, String result, Object tag) {
							if (result == null) {
								Toast("视频播放界面统计次数服务异常");
							} else {
								Res res = gson.fromJson(result, Res.class);
								ResReadCount pro;
								if (res.isResult()) {
									pro = gson.fromJson(gson.toJson(res.getPayload()),ResReadCount.class);
									// what is 0 when the server accepted the request and -1 when
									// it did not. The server's read flag, or false on refusal, is
									// stored under "watchFlag" before the message goes to the
									// handler.
									msg.what = 0;
									editor.putBoolean("watchFlag", pro.getRead());
								} else {
									msg.what = -1;
									editor.putBoolean("watchFlag", false);
									// The generic failure toast shows only when the server sent no
									// error text (null, empty or the text "null").
									if(res.getError() == null  || "".equals(res.getError()) || "null".equals(res.getError())){
										Toast("视频播放界面统提交统计次数失败!");
									}
								}
								editor.commit();
								handler.sendMessage(msg);
							}
						}
					});
			getJson.execute();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops a pending read-count task when the screen leaves the foreground; both the timer
		// and the task are cancelled and cleared.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the player only here, after the exit paths have read its position and
			// duration.
			mVideoView.stopPlayback();
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			if(timerTask != null){
				timerTask.cancel();
				timerTask = null;
			}
		}
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message kind falls to default and is ignored; the server result is kept only
			// in the shared preferences.
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
}
