/*
 * Shows the detail screen for one training course whose ResCourse arrives as an intent extra, and
 * routes the user to a viewer, the exam screen, comments or the offline cache. onCreate wires the
 * views and sizes the layout from the screen constants, and onResume refreshes the statistics line
 * from the stored playback progress. For saving, a worker thread looks up the file size over HTTP
 * and stores a cache record. It then posts a result code to mHandler on the UI thread, which shows
 * a toast or opens the cache screen and re-enables the save button kept in saveButton.
 */
package com.telnedex.iCar.saicmobile.train.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnedex.iCar.R;
import com.telnedex.iCar.activity.Play;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DBComment;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.db.DbProgress;
import com.telnedex.iCar.saicmobile.home.HomepageFragment;
import com.telnedex.iCar.saicmobile.home.offline_cache.Offline_CacheActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.me.test.MeTestActivity;
import com.telnedex.iCar.saicmobile.train.video.comment.CommentActivity;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.squareup.picasso.Picasso;

import io.vov.vitamio.utils.Log;

import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.lanreren.pdfdroid.PdfViewerActivity;

@SuppressLint("NewApi")
public class TrainVideoActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "TrainVideoActivity";

	ImageView videoImageView = null;
	View introduce = null;

	/**
	 * Its top margin is a quarter of the screen height, so the button sits about that far down the
	 * cover image.
	 */
	ImageButton ibPlayvideo = null; // 播放video的按钮

	ResCourse resCourse = null; // 作为序列化对象传递

	TextView tvname = null;
	TextView tvtitle = null;
	TextView tvcontent = null;
	private DBComment dbComment = null;
	private int watchNum = 0;
	private SharedPreferences sPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_trainvideo, -1, "培训视频",
				R.drawable.btn_back2, -1);
		initView();
		initData();
		// initView must run first because the later init steps read introduce, videoImageView and
		// resCourse, which it assigns.
		initZuni();
		initIntroduce();
		initBackImage();
	}

	private void initView() {
		videoImageView = (ImageView) findViewById(R.id.video_imageshow);
		introduce = findViewById(R.id.introduce);
		// Alpha 180 of 255 gives black at about 70% opacity over the content area.
		findViewById(R.id.rlcontent).setBackgroundColor(
				Color.argb(180, 0, 0, 0));

		ibPlayvideo = (ImageButton) findViewById(R.id.ib_playvideo);
		ibPlayvideo.setOnClickListener(this);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// On a 1920-pixel-high screen this places the play button 480 pixels from the top.
		param.setMargins(0, Constant.SCREEN_HEIGHT / 4, 0, 0);
		ibPlayvideo.setLayoutParams(param);

		resCourse = (ResCourse) getIntent()
				.getSerializableExtra("ResCourse");

		tvname = (TextView) findViewById(R.id.tvname);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvcontent = (TextView) findViewById(R.id.tvcontent);

		tvname.setText(resCourse.getCourseName());
		tvcontent.setText(resCourse.getIntroduction());
	}

	private void initData() {
		dbComment = new DBComment(this);
		// dbComment and sPreferences are created here so they already exist when onResume runs
		// after onCreate.
		sPreferences = getSharedPreferences("frist_name", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		watchNum = sPreferences.getInt("watchNum", 0);

		String avgS = null;

		Progress pro = DbProgress.getInstance(this).queryProgress(
				Constant.account,
				resCourse.getVideoUrl().substring(
						resCourse.getVideoUrl().lastIndexOf("/") + 1));

		// A null, the text "null" or an empty average score are all shown as "0".
		if (resCourse.getAvgScore() != null
				&& !"null".equals(resCourse.getAvgScore())
				&& !"".equals(resCourse.getAvgScore())) {
			avgS = resCourse.getAvgScore();
		} else {
			avgS = "0";
		}

		if (pro != null) {
			// Multiplying by 1.0 forces floating-point division; for example, mses 30000 of length
			// 120000 gives 0.25 × 100 = 25.0%.
			tvtitle.setText(String.format(
					"#视频时长%s\t观看%d次\t上次观看到%.1f%%\t%s",
					resCourse.getPeriodtime(), resCourse.getWatchCount(),
					pro.getMses() * 1.0 / pro.getLength() * 100, avgS));
		} else {
			tvtitle.setText(String.format(
					"#视频时长%s\t观看%d次\t上次观看到0.0%%\t%s",
					resCourse.getPeriodtime(), resCourse.getWatchCount(), avgS));
		}

	}

	// 这个函数主要用于实现那个随着不同大小手机而改变的上面的模块的比例
	private void initZuni() {
		ImageView videoImage = (ImageView) findViewById(R.id.video_imageshow);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoImage
				.getLayoutParams();
		// The cover image height is set to Constant.CONTENT_HEIGHT, so the top block scales with
		// each device's content area.
		params.height = Constant.CONTENT_HEIGHT;
		videoImage.setLayoutParams(params);
	}

	private void initIntroduce() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) introduce
				.getLayoutParams();
		// The introduction takes a third of the space left below the title and status bars; for
		// example, (1920 − 150 − 60) / 3 = 570 pixels.
		lp.height = (Constant.SCREEN_HEIGHT - getTitleHeight() - getStateHeight()) / 3;
		introduce.setLayoutParams(lp);
	}

	// 界面的背景
	private void initBackImage() {
		videoImageView.setBackground(new BitmapDrawable(getResources(),
				ImageUtil.getImage(this, R.drawable.pic_default)));
		videoImageView.setOnClickListener(this);
		Log.e("oye", "地址：" + resCourse.getImageUrl());
		// Both callbacks call applyBlur, so the crop step runs whether the remote image loads or
		// the default picture is kept.
		Picasso.with(this).load(resCourse.getImageUrl())
				.placeholder(R.drawable.pic_default)
				.error(R.drawable.pic_default)
				.into(videoImageView, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
						applyBlur();
					}

					@Override
					public void onError() {
						applyBlur();
					}
				});
	}

	private void applyBlur() {
		// 截取背景图中间的一半宽度
		Bitmap bmp = ImageUtil.drawable2Bitmap(videoImageView.getBackground());
		// This keeps the middle half of the background bitmap; for an 800-pixel-wide bitmap it
		// starts at x = 200 and is 400 pixels wide.
		bmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0,
				bmp.getWidth() / 2, bmp.getHeight());
		videoImageView.setBackground(new BitmapDrawable(getResources(), bmp));
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		// The clicked view is disabled to block repeat taps, and each handled case re-enables it
		// once its action starts. For the uncached save path, re-enabling waits until mHandler
		// receives the thread's result.
		v.setEnabled(false);
		switch (v.getId()) {
		case R.id.ib_playvideo:
			// 根据文件的后缀名判断文件是pdf、html还是视频
			String url = resCourse.getVideoUrl();
			b.putString("url", url);
			b.putSerializable("rescourse", resCourse);
			// The suffix runs from the last dot, so "guide.pdf" yields ".pdf". The match is
			// case-sensitive, and any other suffix opens VideoActivity.
			if (".pdf".equals(url.substring(url.lastIndexOf('.')))) {
				openActivity(this, PdfViewerActivity.class, b);
			} else if (".html".equals(url.substring(url.lastIndexOf('.')))) {
				openActivity(this, Play.class, b);
			} else {
				openActivity(this, VideoActivity.class, b);
			}
			v.setEnabled(true);
			break;
		case R.id.trainradio_exam:
			startActivity(new Intent(this, MeTestActivity.class));
			v.setEnabled(true);
			break;
		case R.id.trainradio_save:
			// 判断是否本地缓存中已经存在
			if (DbCache.getInstance(TrainVideoActivity.this).queryVideo(
					"title", resCourse.getTitle(), Constant.account) == null) {
				// The view is kept here because the worker thread's result arrives later in
				// mHandler, which re-enables it through getSaveButton.
				setSaveButton(v);
				new Thread(new GetVideoSizeInfo(TrainVideoActivity.this,
						resCourse)).start();
			} else {
				b.putSerializable("rescourse", resCourse);
				openActivity(
						TrainVideoActivity.this, Offline_CacheActivity.class, b);
				v.setEnabled(true);
			}
			break;
		case R.id.trainradio_comment:
			HomepageFragment.runFlag = false;
			// The query result is passed to CommentActivity as the boolean extra "courseId".
			boolean flag = dbComment.queryComment(resCourse.getCourseId() + "",
					"courseId", "1", Constant.account, "");
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("falge", false);
			intent.putExtra("trainVideo", resCourse);
			if (flag == true) {
				intent.putExtra("courseId", true);
			} else {
				intent.putExtra("courseId", false);
			}
			startActivity(intent);
			v.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the save view between the click and the handler message that re-enables it.
	 */
	private View saveButton = null;

	public View getSaveButton() {
		return saveButton;
	}

	public void setSaveButton(View saveButton) {
		this.saveButton = saveButton;
	}

	/**
	 * These are the msg.what codes that GetVideoSizeInfo sends to mHandler.
	 */
	private static final int GET_FILE_SIZE_ERROR = 0;
	private static final int GET_FILE_SIZE_SUCCESS = 1;
	private static final int GET_FILE_SIZE_OTHER = 2;

	/**
	 * As an inner class it posts to the enclosing activity's mHandler. Its own resCourse field
	 * shadows the outer one.
	 */
	class GetVideoSizeInfo implements Runnable {

		private Activity mActivity = null;
		private ResCourse resCourse = null;

		public GetVideoSizeInfo(Activity activity, ResCourse resCourse) {
			this.mActivity = activity;
			this.resCourse = resCourse;
		}

		@Override
		public void run() {
			Message msg = new Message();
			HttpClient httpClient = null;
			try {
				// Only the file name is URL-encoded, and the directory part is kept as is. "+" is
				// replaced so that "a b.mp4" becomes "a%20b.mp4" and not "a+b.mp4".
				StringBuffer url = new StringBuffer(resCourse.getVideoUrl()
						.substring(0,
								resCourse.getVideoUrl().lastIndexOf("/") + 1));
				url.append(URLEncoder.encode(resCourse.getVideoUrl().substring(
						resCourse.getVideoUrl().lastIndexOf("/") + 1), "UTF-8")
						.replace("+", "%20"));
				HttpGet request = new HttpGet(url.toString());
				HttpParams params = new BasicHttpParams();
				// Both the connect and read timeouts are 20000 ms, so a stalled server ends in the
				// SocketTimeoutException branch.
				HttpConnectionParams.setConnectionTimeout(params, 20000);
				HttpConnectionParams.setSoTimeout(params, 20000);
				httpClient = new DefaultHttpClient(params);
				HttpResponse httpResponse = httpClient.execute(request);

				if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					// 直接返回视频文件的长度
					long mediaLength = httpResponse.getEntity()
							.getContentLength();
					// Only a length of exactly 0 counts as an error. Any other value, including
					// the -1 that HttpClient reports when the length is unknown, is stored in the
					// cache record.
					if (mediaLength == 0) {
						msg.what = GET_FILE_SIZE_ERROR;
					} else {
						msg.what = GET_FILE_SIZE_SUCCESS;
						// 这里开始存储
						String path = resCourse.getVideoUrl();
						DbCache.getInstance(mActivity).insertOfflineVide(
								resCourse.getTitle(),
								path.substring(path.lastIndexOf("/") + 1),
								mediaLength, resCourse.getImageUrl(), path,
								url.toString(), Constant.account,
								String.valueOf(resCourse.getCourseId()));
					}
				} else {
					msg.obj = "网络请求错误："
							+ httpResponse.getStatusLine().getStatusCode();
					msg.what = GET_FILE_SIZE_OTHER;
				}
			} catch (SocketTimeoutException e) {
				// SocketTimeoutException is a subclass of SocketException, so it must be caught
				// first. getCause() may be null here, in which case the handler shows the
				// unknown-error text.
				msg.obj = e.getCause();
				msg.what = GET_FILE_SIZE_OTHER;
				e.printStackTrace();
			} catch (SocketException e) {
				msg.obj = e.getCause();
				msg.what = GET_FILE_SIZE_OTHER;
				e.printStackTrace();
			} catch (Exception e) {
				// Falls back to the exception itself when it has no cause, so the toast still has
				// a message.
				msg.obj = e.getCause() != null ? e.getCause() : e;
				msg.what = GET_FILE_SIZE_OTHER;
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				// Sending in finally means every path, including failures, reaches mHandler, so
				// the save button is re-enabled.
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * It is created with the activity on the main thread, so handleMessage runs there, where the
	 * Toast and startActivity calls are allowed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = new Bundle();
			switch (msg.what) {
			case GET_FILE_SIZE_ERROR:
				Toast.makeText(TrainVideoActivity.this, "文件获取失败，无法播放...",
						Toast.LENGTH_SHORT).show();
				break;
			case GET_FILE_SIZE_SUCCESS:
				b.putSerializable("rescourse", resCourse);
				Intent intent = new Intent(TrainVideoActivity.this,
						Offline_CacheActivity.class);
				intent.putExtras(b);
				startActivity(intent);
				break;

			case GET_FILE_SIZE_OTHER:
				// After showing the error, this case still opens the offline cache screen, unlike
				// the zero-length error case.
				Toast.makeText(
						TrainVideoActivity.this,
						msg.obj == null ? "未知错误" : msg.obj
								.toString(), Toast.LENGTH_SHORT).show();
				// 跳转到离线缓存界面
				b.putSerializable("rescourse", resCourse);
				Intent intent2 = new Intent(TrainVideoActivity.this,
						Offline_CacheActivity.class);
				intent2.putExtras(b);
				startActivity(intent2);
				break;
			}
			super.handleMessage(msg);

			// getSaveButton returns the view stored by setSaveButton before the thread started.
			getSaveButton().setEnabled(true);
		}
	};
}
