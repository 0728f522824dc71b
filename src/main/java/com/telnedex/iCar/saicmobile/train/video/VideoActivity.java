/*
 * Plays one course video through a Vitamio VideoView and reports viewing to the server. onCreate
 * reads the URL and course from the intent extras and checks for a finished cached copy of the
 * file. If there is none, it checks Wi-Fi and asks the user to confirm before streaming on a
 * mobile network. It then resumes from the saved position and reads the delay before the view is
 * counted. Playback events drive the buffering UI, a one-shot read-count request and swipe
 * seeking. Leaving through back saves progress to the local DbProgress table and sends it to the
 * server.
 */
package com.telnedex.iCar.saicmobile.train.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class VideoActivity extends BaseActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, OnClickListener
{
	private String path = "";
	private ResCourse resCourse = null;
	private VideoView mVideoView;
	private TextView downloadRateView, loadRateView;
	private ProgressBar pb;
	/**
	 * Set from the current position inside changePregress just before each seek.
	 */
	private long mProgress = 0;
	private ImageButton ibback = null;
	private TextView videoName = null;
	private LinearLayout titleContent = null;
	
	/**
	 * The saved row for this account and file; null means no row yet, so leaving inserts a new row
	 * instead of updating one.
	 */
	Progress progress = null;
	/**
	 * Resume position taken from the saved row's mses, handed to the player in playerVideo.
	 */
	long seekTo = 0;
	private boolean isLocalExists = false;
	/**
	 * Stays null when a cached file exists, because the network is then never checked, so initView
	 * plays without asking.
	 */
	private NetworkInfo.State wifiState = null;
	/**
	 * Time of the first buffering end; while it is null nothing has played, and leaving saves no
	 * progress.
	 */
	private Long startTime = null;
	private GestureDetector gestDetector;
	private TranslateAnimation mShowAction, mHiddenAction;
	
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	private Gson gson = new Gson();
	private Timer timer;
	private TimerTask timerTask;
	private Message msg;
	
	/**
	 * Delay in milliseconds before the view is counted; the default is 10000 when neither the
	 * course nor the preferences supply one.
	 */
	private Integer watch_time = 0;
	private Uri uri;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Vitamio must have its native libraries ready before a VideoView can be used; otherwise
		// the screen is left without content.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.activity_video);
		// Must run before initView, which needs path, resCourse and isLocalExists set.
		isLocalExists();
		if (!isLocalExists)
		{
			getNetWorkState();
		}
		initView();
		initData();
	}
	
	private void getNetWorkState()
	{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.getActiveNetworkInfo();
		wifiState = NetWork.stateOf(manager, ConnectivityManager.TYPE_WIFI);
	}
	
	private void isLocalExists()
	{
		// The cache key is the last path segment, so "a/b/c.mp4" becomes "c.mp4"; a path without
		// "/" gives lastIndexOf -1, and the whole string is used.
		path = this.getIntent().getExtras().getString("url", "");
		resCourse = (ResCourse) this.getIntent().getExtras().getSerializable("rescourse");
		CacheModel cm = DbCache.getInstance(this).queryVideo("name", path.substring(path.lastIndexOf("/") + 1), Constant.account);
		// A cache row counts only in the first download state, and only when the file is also on
		// disk.
		if (cm != null && DownloadTask.VIDEO_STATE[0].equals(cm.getState()))
		{
			isLocalExists = FileUtils.isFileExists(FileUtils.getSaveImgPath(this, "VideoCache") + path.substring(path.lastIndexOf("/") + 1));
		}
	}
	
	private void initView()
	{
		mVideoView = (VideoView) findViewById(R.id.buffer);
		pb = (ProgressBar) findViewById(R.id.probar);
		ibback = (ImageButton) findViewById(R.id.ibback);
		ibback.setOnClickListener(this);
		videoName = (TextView) findViewById(R.id.video_name);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		titleContent = (LinearLayout) findViewById(R.id.title_content);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		progress = DbProgress.getInstance(this).queryProgress(Constant.account, path.substring(path.lastIndexOf("/") + 1));
		if (progress != null)
		{
			seekTo = progress.getMses();
		}
		initAnimation();
		gestDetector = new GestureDetector(this, new SingleGestureListener());
		Log.e("video", path);
		// An empty URL shows an error toast and stops before the player is set up, so nothing
		// plays.
		if ("".equals(path))
		{
			Toast.makeText(VideoActivity.this, "视频地址错误", Toast.LENGTH_LONG).show();
			return;
		}
		else if (wifiState == State.DISCONNECTED)
		{
			// A disconnected Wi-Fi state is taken to mean mobile data; play starts only when the
			// user picks the positive button in clickListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this).setTitle("警告").setMessage("当前使用是3G/4G网络，请确认是否要继续观看视频").setPositiveButton("确定", clickListener);
			builder.setNegativeButton("取消", clickListener);
			builder.show();
		}
		else
		{
			playerVideo();
		}
	}
	
	private void initData()
	{
		// Settings are shared with other screens through the "frist_name" preferences; watch_time
		// is saved so later videos without their own value reuse it.
		sPreferences = this.getSharedPreferences("frist_name", 0);
		editor = sPreferences.edit();
		if (resCourse.getWatch_time() == null || "null".equals(resCourse.getWatch_time()) || "".equals(resCourse.getWatch_time()))
		{
			watch_time = sPreferences.getInt("watch_time", 10000);
		}
		else
		{
			// watch_time from the course is in seconds, stored in milliseconds
			watch_time = Integer.valueOf(resCourse.getWatch_time() + "000");
			editor.putInt("watch_time", watch_time);
			editor.commit();
		}
	}
	
	private void playerVideo()
	{
		if (isLocalExists)
		{
			// Plays the cached copy under the same last-segment name that isLocalExists checked.
			uri = Uri.parse(FileUtils.getSaveImgPath(this, "VideoCache") + path.substring(path.lastIndexOf("/") + 1));
		}
		else
		{
			uri = Uri.parse(path);
		}
		mVideoView.setVideoURI(uri);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.requestFocus();
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnErrorListener(this);
		// Seeks before preparation so playback resumes at the saved position, which is 0 when
		// there is no saved row.
		mVideoView.seekTo(seekTo);
		mVideoView.setOnPreparedListener(new OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.setPlaybackSpeed(1.0f);
			}
		});
		mVideoView.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
			}
		});
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		switch (what)
		{
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// Pauses only if already playing, so the spinner and rate labels appear only for
				// stalls during playback.
				if (mVideoView.isPlaying())
				{
					mVideoView.pause();
					pb.setVisibility(View.VISIBLE);
					downloadRateView.setText("");
					loadRateView.setText("");
					downloadRateView.setVisibility(View.VISIBLE);
					loadRateView.setVisibility(View.VISIBLE);
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				// Counts buffering ends; the count is 1 only the first time, so the read-count
				// timer is started once per activity.
				flagTmp++;
				mVideoView.start();
				pb.setVisibility(View.GONE);
				downloadRateView.setVisibility(View.GONE);
				loadRateView.setVisibility(View.GONE);
				if (startTime == null)
				{
					startTime = System.currentTimeMillis();
				}
				if (flagTmp == 1)
				{
					startTimer();
				}
				
				break;
			case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				// For this event, extra holds the download rate shown next to the spinner.
				downloadRateView.setText("" + extra + "kb/s" + "  ");
				break;
		}
		return true;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		// percent is the buffered share of the stream, shown while loading.
		loadRateView.setText(percent + "%");
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Hides the spinner and shows the title bar, so the back button can be reached after a
		// failure.
		pb.setVisibility(View.GONE);
		if (titleContent.getVisibility() == View.GONE)
		{
			titleContent.startAnimation(mShowAction);
			titleContent.setVisibility(View.VISIBLE);
		}
		return false;
	}
	
	public void changePregress(float rate)
	{
		
		if (mProgress < -1)
		{
			mVideoView.pause();
		}
		
		mProgress = mVideoView.getCurrentPosition();
		// limit a single jump to 10% of the duration
		if (Math.abs(rate) > 0.1)
		{
			// Keeps the sign of rate: -0.2 becomes -0.1, 0.2 becomes 0.1.
			rate = (float) ((Math.abs(rate) / rate) * 0.1);
		}
		// Example: position 100000 ms, duration 600000 ms and rate 0.1 give 160000 ms, then
		// clamped to between 0 and the duration.
		long videoCount = mProgress + (long) (mVideoView.getDuration() * rate);
		
		if (videoCount > mVideoView.getDuration())
		{
			videoCount = mVideoView.getDuration();
		}
		else if (videoCount < 0)
		{
			videoCount = 0;
		}
		
		mVideoView.seekTo(videoCount);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ibback:
				if (startTime != null)
				{
					if (mVideoView.getDuration() != -1)
					{
						// Sends the watched share and the time spent in minutes: position 30000 of
						// 120000 gives 0.25, and 90000 ms elapsed gives 1.5.
						putCourseProgress(this, resCourse, mVideoView.getCurrentPosition() * 1.0f / (mVideoView.getDuration() * 1.0f), (System.currentTimeMillis() - startTime) / 1000.0f / 60.0f);
						if (progress == null)
						{
							DbProgress.getInstance(this).insertProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration(), path.substring(path.lastIndexOf("/") + 1), resCourse.getTitle(),
									resCourse.getImageUrl(), resCourse.getVideoUrl(), Constant.account, String.valueOf(resCourse.getCourseId()));
						}
						else
						{
							DbProgress.getInstance(this).updateProgress(Constant.account, path.substring(path.lastIndexOf("/") + 1), mVideoView.getCurrentPosition(), mVideoView.getDuration());
						}
					}
					else
					{
						// A duration of -1 means the player has no length yet, so the screen
						// closes without saving.
						finish();
					}
				}
				else
				{
					finish();
				}
				break;
			default:
				break;
		}
		
	}
	
	private class SingleGestureListener implements GestureDetector.OnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e)
		{
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// A fling over 100 px to the left seeks back, and one over 100 px to the right seeks
			// forward; shorter flings do nothing.
			if (e1.getX() - e2.getX() > 100)
			{
				changePregress(-0.2f);
			}
			else if (e1.getX() - e2.getX() < -100)
			{
				changePregress(0.2f);
			}
			
			return false;
		}
		
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		gestDetector.onTouchEvent(event);
		// Each touch-down toggles the title bar and slides it in or out.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (titleContent.getVisibility() == View.GONE)
			{
				titleContent.startAnimation(mShowAction);
				titleContent.setVisibility(View.VISIBLE);
			}
			else
			{
				titleContent.startAnimation(mHiddenAction);
				titleContent.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(event);
	}
	
	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
				// BUTTON1 is the positive button set in initView and BUTTON2 the negative one.
				case android.app.AlertDialog.BUTTON1:
					playerVideo();
					break;
				case android.app.AlertDialog.BUTTON2:
					finish();
					break;
				default:
					break;
			}
		}
	};
	
	public void onBackPressed()
	{
		super.onBackPressed();
		// Saves the same data as the back button, under the same condition that playback started
		// and the duration is known.
		if (startTime != null && mVideoView.getDuration() != -1)
		{
			putCourseProgress(this, resCourse, mVideoView.getCurrentPosition() * 1.0f / (mVideoView.getDuration() * 1.0f), (System.currentTimeMillis() - startTime) / 1000.0f / 60.0f);
			if (progress == null)
			{
				DbProgress.getInstance(this).insertProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration(), path.substring(path.lastIndexOf("/") + 1), resCourse.getTitle(),
						resCourse.getImageUrl(), resCourse.getVideoUrl(), Constant.account, String.valueOf(resCourse.getCourseId()));
			}
			else
			{
				DbProgress.getInstance(this).updateProgress(Constant.account, path.substring(path.lastIndexOf("/") + 1), mVideoView.getCurrentPosition(), mVideoView.getDuration());
			}
		}
	}
	
	private void initAnimation()
	{
		// Both moves take 500 ms: showing slides down from one bar height above, and hiding slides
		// back up.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(500);
	}
	
	private void putCourseProgress(Activity mActivity, ResCourse course, float progress, float stayTime)
	{
		// Sets the shared OS type before the request is built.
		Constant.ostype = "android";
		CourseProgress request = new CourseProgress();
		request.setCmd("CourseRecord");
		request.setCourseId(course.getCourseId());
		request.setProgress(progress);
		request.setStayTime(stayTime);
		GetJson cp = new GetJson(mActivity, request, false, new GetJson.JsonState()
		{
			@Override
			public void onResult(String apiFunc, String strJson, Object objParams)
			{
				// With a null response only a toast is shown and the activity stays open; the
				// screen closes only after a parsed response.
				if (strJson == null)
				{
					Toast("提交进度服务异常!");
				}
				else
				{
					Res res = gson.fromJson(strJson, Res.class);
					if (res.isResult())
					{
						// The payload is turned back into JSON so Gson can map it onto
						// ResCourseProgress; the watch count is stored as "watchNum".
						ResCourseProgress resProgress = gson.fromJson(gson.toJson(res.getPayload()), ResCourseProgress.class);
						editor.putInt("watchNum", Integer.valueOf(resProgress.getWatchCount()));
						editor.commit();
					}
					else
					{
						Toast("提交进度失败!");
					}
					VideoActivity.this.finish();
				}
			}
		});
		cp.execute();
	}
	
	private void startTimer()
	{
		timer = new Timer();
		msg = new Message();
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// the request shows toasts and starts a task, so it has to run on the UI thread
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						readCount(resCourse.getCourseId());
					}
				});
			}
		};
		// Runs once, watch_time ms after the first buffering end.
		timer.schedule(timerTask, watch_time);
	}
	
	private void readCount(Long videoId)
	{
		// Without any connection the count is skipped for this activity, because the timer does
		// not repeat.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE)
		{
			Toast.makeText(VideoActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		ReqReadCount readCount = new ReqReadCount();
		readCount.setCmd("ReadCount");
		readCount.setType("course");
		readCount.setRid(videoId);
		GetJson gj = new GetJson(VideoActivity.this, readCount, false, new GetJson.JsonState()
		{
			@Override
			public void onResult(String apiFunc, String strJson, Object objParams)
			{
				if (strJson == null)
				{
					Toast("视频播放界面统计次数服务异常");
				}
				else
				{
					Res res = gson.fromJson(strJson, Res.class);
					if (res.isResult())
					{
						ResReadCount readCount = gson.fromJson(gson.toJson(res.getPayload()), ResReadCount.class);
						msg.what = 0;
						// Stores the server's read flag under "watchFlag"; on failure it is stored
						// as false.
						editor.putBoolean("watchFlag", readCount.getRead());
					}
					else
					{
						msg.what = -1;
						editor.putBoolean("watchFlag", false);
						if (res.getError() == null || "".equals(res.getError()) || "null".equals(res.getError()))
						{
							Toast("视频播放界面统提交统计次数失败!");
						}
					}
					editor.commit();
					handler.sendMessage(msg);
				}
			}
		});
		gj.execute();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Cancelling stops a pending read-count request from firing after the activity leaves the
		// foreground.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				default:
					break;
			}
		}
	};
	
	private int flagTmp = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Before anything has played, the key is returned unconsumed without calling
				// super.
				if (startTime == null)
				{
					return false;
				}
				if (mVideoView.getDuration() != -1)
				{
					putCourseProgress(this, resCourse, mVideoView.getCurrentPosition() * 1.0f / (mVideoView.getDuration() * 1.0f), (System.currentTimeMillis() - startTime) / 1000.0f / 60.0f);
					if (progress == null)
					{
						DbProgress.getInstance(this).insertProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration(), path.substring(path.lastIndexOf("/") + 1), resCourse.getTitle(),
								resCourse.getImageUrl(), resCourse.getVideoUrl(), Constant.account, String.valueOf(resCourse.getCourseId()));
					}
					else
					{
						DbProgress.getInstance(this).updateProgress(Constant.account, path.substring(path.lastIndexOf("/") + 1), mVideoView.getCurrentPosition(), mVideoView.getDuration());
					}
				}
				else
				{
					finish();
				}
				// Back is consumed here once progress has been sent.
				return true;
			}
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
