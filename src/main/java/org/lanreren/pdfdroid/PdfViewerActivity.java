/*
 * Opens a PDF course document by first downloading it over HTTP into a local cache file, resuming
 * from whatever bytes are already on disk, and then calling the base viewer's initDocument.
 * isLocalPdfExisits starts NetworkPdfTask and sets the read-count delay and the start time. When
 * the task finishes, a one-shot Timer runs readCount after watch_time milliseconds, and readCount
 * stores the server's read flag in shared preferences. Pausing or destroying the activity cancels
 * the timer, and destroying it also cancels an unfinished download. Pressing back submits the
 * minutes spent since isLocalPdfExisits as a course record.
 */
package org.lanreren.pdfdroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.json.model.Icar.CourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.videoload.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.lanreren.core.BaseViewerActivity;
import org.lanreren.core.DecodeService;
import org.lanreren.core.DecodeServiceBase;
import org.lanreren.pdfdroid.codec.PdfContext;

public class PdfViewerActivity extends BaseViewerActivity{
	
    /**
     * Created in NetworkPdfTask.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pd;
    private NetworkPdfTask networkPdf = null;
    /**
     * Cleared by onDestroy and by the dialog's cancel button, so a download that finishes
     * afterwards neither opens the document nor starts the timer.
     */
    private boolean isInitDocument = true;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Delay in milliseconds before readCount runs.
     */
    private Integer watch_time = 0;
    /**
     * startTimer creates a fresh Message each time, and the readCount callback fills it in and
     * sends it.
     */
    private Message msg;
    /**
     * Set by doInBackground from the task argument; readCount and onKeyDown read it later.
     */
    private ResCourse course = null;
	private Gson gson = new Gson();
	/**
	 * onKeyDown subtracts this value, so isLocalPdfExisits must have run before the back key is
	 * pressed.
	 */
	private Long startTime = null;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

    @Override
    protected DecodeService createDecodeService() {
        return new DecodeServiceBase(new PdfContext());
    }
    
    @Override
    protected void isLocalPdfExisits(String Url, ResCourse courseId) {
    	getNetworkPdf(Url,courseId);
    	if(courseId.getWatch_time() == null){
    		watch_time = Integer.valueOf("30000");
    	}else{
    		// Appending "000" to the seconds value scales it to milliseconds: a watch time of 45
    		// becomes "45000", which is 45 s. With no watch time the delay is 30000 ms.
    		watch_time = Integer.valueOf(courseId.getWatch_time()+"000");
    	}
		
    	sPreferences = getSharedPreferences("frist_name", 0);
		editor = sPreferences.edit();
		startTime = System.currentTimeMillis();
	}
    
    @Override
    protected void getNetworkPdf(String Url, ResCourse courseId) {
    	networkPdf = new NetworkPdfTask(Url,PdfViewerActivity.this);
        networkPdf.execute(courseId);
	}

    @Override
    protected void onDestroy() {
    	// Cleared first so that a pending onPostExecute skips initDocument and startTimer.
    	isInitDocument = false;
        super.onDestroy();
        if(networkPdf != null && networkPdf.getStatus() != AsyncTask.Status.FINISHED){
        	networkPdf.cancel(true);
        }
        if(timer != null){
        	timer.cancel();
        	timer = null;
        }
        if(timerTask != null){
        	timerTask.cancel();
        	timerTask = null;
        	}
    }
    
	/**
	 * 定时器方法,watch_time后统计一次
	 * */
	private void startTimer() {
		timer = new Timer();
		msg = new Message();
		timerTask = new TimerTask() {
			public void run() {
				readCount(course.getCourseId());
			}
		};
		// A single delay makes the task run once, watch_time milliseconds from now, on the Timer's
		// own thread.
		timer.schedule(timerTask, watch_time);
	}
	
	private void readCount(Long reqId) {
		// With no connection the count is skipped entirely and nothing is stored.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			// called from the timer thread, so the toast has to go through the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PdfViewerActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}

		ReqReadCount readCount = new ReqReadCount();
		
		readCount.setCmd("ReadCount");
		readCount.setType("course");
		readCount.setRid(reqId);

		new GetJson(PdfViewerActivity.this, readCount, false, new GetJson.JsonState() {
			@Override
			public void onResult(String reqCode, String resultJson, Object object) {
				if(resultJson == null){
					Toast("pdf播放界面统计次数服务异常");
				} else {
					Res res = gson.fromJson(resultJson,
							Res.class);
					if (res.isResult()) {
						ResReadCount readCount = gson.fromJson(gson.toJson(res.getPayload()),ResReadCount.class);
						// 0 marks success and -1 marks failure, but the handler takes no action
						// for either.
						msg.what = 0;
						// A successful reply stores the server's read flag, and a failed one
						// stores false under the same key.
						editor.putBoolean("watchFlag", readCount.getRead());
						editor.commit();
					}
					else{
						msg.what = -1;
						editor.putBoolean("watchFlag", false);
						editor.commit();
						// The failure toast appears only when the server gave no error text, which
						// includes the literal string "null".
						if( res.getError() == null || "".equals(res.getError()) || "null".equals(res.getError())){
						 Toast("pdf播放界面统提交统计次数失败!");
						}
					}
					handler.sendMessage(msg);
				}		
			}
		}).execute();
	}
	
	/**
	 * Created on the activity's thread when the field is initialized, so handleMessage runs there.
	 * Both handled codes do nothing.
	 */
	Handler handler = new Handler() {
        public void handleMessage (Message msg) {//此方法在ui线程运行
        	switch(msg.what) {
            case -1:
                break;
            case 0:
                break;
            }
    	  }
    };
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen before watch_time elapses cancels the pending count, so no count is
		// sent unless startTimer runs again.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	
	/**
	 * Downloads the course file into the cache directory and returns a status. It returns 200 when
	 * the cached file already matches its record, when a 206 download ran, or when the server
	 * answered 416. It returns the server's code for other replies, and 0 for any exception.
	 */
	class NetworkPdfTask extends AsyncTask<ResCourse, Void, Integer> {

		/**
		 * Expected total file size: bytes already cached plus the bytes the 206 reply announces.
		 */
		private long length = 0;
		private Integer resultcode = 200;
		private Activity mActivity;
		private CacheModel cache;
		private String url;
		private StringBuffer urlbf;

		public NetworkPdfTask(String url, Activity activity) {
			this.url = url;
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mActivity);
			pd.setMessage("文件获取中...");
			pd.setCancelable(false);
			// Cancelling clears isInitDocument and finishes the activity, so the running
			// download's result is ignored.
			pd.setButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isInitDocument = false;
					mActivity.finish();
				}
			});
			pd.show();

			// Only the last path segment is percent-encoded. URLEncoder turns a space into '+', so
			// '+' is replaced with %20: "a b.pdf" becomes "a%20b.pdf". If encoding throws, urlbf
			// keeps just the directory part.
			urlbf = new StringBuffer(url.substring(0,
					url.lastIndexOf("/") + 1));

			try {
				urlbf.append(URLEncoder.encode(
						url.substring(url.lastIndexOf("/") + 1), "UTF-8")
						.replace("+", "%20"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		protected Integer doInBackground(ResCourse... courseId) {
			RandomAccessFile cacheStream = null;
			InputStream inputStream = null;
			course = courseId[0];
			try {
				HttpGet ht = new HttpGet(urlbf.toString());

				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 20000);
				HttpConnectionParams.setSoTimeout(params, 20000);
				HttpClient client = new DefaultHttpClient(params);
				// The local file is named after the unencoded last segment, and the same name is
				// the database lookup key.
				String path = FileUtils.getSaveImgPath(mActivity, "VideoCache")
						+ url.substring(url.lastIndexOf('/') + 1);

				File cacheFile = new File(path);

				// A missing file is created empty, so curSize starts at 0 and the whole file is
				// requested.
				if (!cacheFile.exists()) {
					File parentFile = cacheFile.getParentFile();
					parentFile.mkdirs();
					cacheFile.createNewFile();
				}

				long curSize = cacheFile.length();
				cache = DbCache.getInstance(mActivity).queryVideo("name",
						url.substring(url.lastIndexOf('/') + 1), Constant.account);
				// A database record whose length matches the file on disk means the file is
				// complete, so the download is skipped and 200 is returned. An empty file never
				// counts as complete: the record a download inserts has length 0.
				if (cache == null || curSize != cache.getLength() || curSize == 0) {
					cacheStream = new RandomAccessFile(cacheFile, "rw");
				} else {
					return resultcode;
				}

				ht.addHeader("User-Agent", "NetFox");

				// The request asks only for bytes from curSize on. With 300,000 bytes cached the
				// header is "bytes=300000-", and the file pointer moves to the same offset so that
				// new bytes are appended.
				String requestRange = String.format("bytes=%d-", curSize);
				ht.addHeader("Range", requestRange);

				cacheStream.seek(curSize);

				byte[] buff = new byte[1024 * 100];
				int realReadLength = 0;

				HttpResponse hr = client.execute(ht);
				if (hr.getStatusLine().getStatusCode() == 206) {
					inputStream = hr.getEntity().getContent();
					// A 206 reply's length counts only the remaining bytes, so 300,000 cached plus
					// 700,000 sent gives 1,000,000. If the server omits the length,
					// getContentLength is -1, curSize never equals length, and the loop ends only
					// at end of stream.
					length = curSize + hr.getEntity().getContentLength();
					// The new record is inserted with realReadLength, which is still 0 here. It is
					// then queried back so that its id is available to the updates below.
					if (cache == null) {
						DbCache
								.getInstance(mActivity)
								.insertOfflineVide(
										course.getTitle(),
										url.substring(url.lastIndexOf('/') + 1),
										realReadLength, course.getImageUrl(),
										course.getVideoUrl(), urlbf.toString(),Constant.account,String.valueOf(course.getCourseId()));
						cache = DbCache.getInstance(mActivity).queryVideo("name", url.substring(url.lastIndexOf('/') + 1), Constant.account);
					} else {
						DbCache
								.getInstance(mActivity)
								.updateVideo("state",
										DownloadTask.VIDEO_STATE[2],
										cache.get_id(),Constant.account);
					}
					while ((realReadLength = inputStream.read(buff)) != -1) {
						cacheStream.write(buff, 0, realReadLength);
						curSize = curSize + realReadLength;
						// Reaching the expected total marks the record with VIDEO_STATE[0] and
						// stops reading; earlier, an existing record was set to VIDEO_STATE[2].
						if (curSize == length) {
							DbCache
									.getInstance(mActivity)
									.updateVideo("state",
											DownloadTask.VIDEO_STATE[0],
											cache.get_id(),Constant.account);
							break;
						}
					}
					// Aborting releases the connection without draining the rest of the response.
					ht.abort();
				} else if (hr.getStatusLine().getStatusCode() != 416) {
					resultcode = hr.getStatusLine().getStatusCode();
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				resultcode = 0;
			} catch (SocketException e) {
				e.printStackTrace();
				resultcode = 0;
			} catch (Exception e) {
				e.printStackTrace();
				resultcode = 0;
			} finally {
				// Errors while closing are ignored, so they never change the returned code.
				try {
					if (cacheStream != null)
						cacheStream.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
				}
			}

			return resultcode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pd.dismiss();
			// A non-200 result only shows a warning, and the document is still opened below.
			if (result != 200 && isInitDocument) {
				Toast.makeText(mActivity, "部分或全部文件加载失败...", Toast.LENGTH_SHORT)
						.show();
			}
			if (isInitDocument) {
				PdfViewerActivity.this.initDocument();
				// 开始调用统计次数接口
		        startTimer();
			}
		}
	}
	
	/**
	 * PDF播放界面，按返回键提交进度
	 * */
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Only ACTION_DOWN of the back key submits progress. The event still goes to super
		// afterwards, so the base handling of back is not suppressed.
		int action=event.getAction();
		if (action==KeyEvent.ACTION_DOWN) {
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Here the elapsed milliseconds are divided by 60,000, so stay time is in minutes:
				// 90,000 ms gives 1.5.
				float time = (float) (System.currentTimeMillis() - startTime) / 1000 / 60 ;
				putCourseProgress(this, course, 0, time);
			    break;
        }
    }
		return super.onKeyDown(keyCode, event);
}
	
	/**
	 * 提交学习进度
	 * */
	private void putCourseProgress(final Context context, ResCourse course,
			float progress, float stayTime) {
		CourseProgress courseProgress = new CourseProgress();
		courseProgress.setCmd("CourseRecord");
		courseProgress.setCourseId(course.getCourseId());

		courseProgress.setProgress(progress);
		courseProgress.setStayTime(stayTime);

		// The context is cast to Activity in the callback. A null result only shows a toast, while
		// any parsed reply finishes the activity whether or not the record was accepted.
		new GetJson(context, courseProgress, false, new GetJson.JsonState() {

			@Override
			public void onResult(String reqCode, String resultJson, Object object) {
				if(resultJson == null){
					Toast.makeText(context, "提交进度服务异常!", Toast.LENGTH_SHORT).show();
				}else{
					Res res = gson.fromJson(resultJson, Res.class);
					if (res.isResult()) {
						// The payload goes back through JSON to convert it into ResCourseProgress
						// before its watch count is stored.
						ResCourseProgress resProgress = gson.fromJson(gson.toJson(res.getPayload()), ResCourseProgress.class);
						editor.putInt("watchNum", Integer.valueOf(resProgress.getWatchCount()));
						editor.commit();
					}
					else{
						Toast.makeText(context, "提交进度失败!", Toast.LENGTH_SHORT).show();
					}
					((Activity) context).finish();
				}
			}
		}).execute();
	 }
}
