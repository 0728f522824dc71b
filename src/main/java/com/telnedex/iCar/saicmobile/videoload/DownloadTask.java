/*
 * Downloads one video described by a CacheModel into the app's VideoCache folder. It resumes from
 * the bytes already on disk by sending an HTTP Range request. The background loop writes 100 KB
 * chunks and publishes a percentage, which onProgressUpdate relays through mHandler to the
 * progress bar and the text. The loop also watches the model's state so it can pause or stop. When
 * the file is complete, or the server answers 416, the record's state in DbCache becomes
 * VIDEO_STATE[0] and mUpdateUiHandler runs isStop on the UI thread to refresh the list. The
 * activity, caches, adapter, progress bar and text must all be set before execute.
 */
package com.telnedex.iCar.saicmobile.videoload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.home.offline_cache.OfflineListAdapter;
import com.telnedex.iCar.saicmobile.home.offline_cache.Offline_CacheActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 异步下载视频文件
 */
public class DownloadTask extends AsyncTask<CacheModel, Double, String> {

    /**
     * Total expected bytes. It starts as the model's length and is replaced by Content-Length plus
     * the resume offset when the server sends a length.
     */
    private long length;
    private CacheModel mModel;
    // 当前大小
    private long curSize = 0;
    private Activity mActivity;
    private TextView percent;
    private ProgressBar progressbar;

    private TextView roundedImageViewMask;
    private RoundedImageView roundedImageViewDown;
    private View convertView;
    private Offline_CacheActivity activity;

    private List<CacheModel> caches;
    private OfflineListAdapter adapter;

    /**
     * These codes are compared against CacheModel.getState(). Index 0 is written on completion and
     * ends the loop, index 1 makes the loop wait, and index 3 ends the loop and is set by isStop
     * on unfinished entries.
     */
    public static final String[] VIDEO_STATE = {"O", "P", "I", "D"};

    /**
     * Both handlers bind to the Looper of the thread that constructs the task, so the task must be
     * created on the UI thread for them to touch views. arg1 carries the truncated percent for the
     * bar and obj the exact value for the text: 42.37 sets the bar to 42 and shows "已下载 42.4%".
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressbar.setProgress(msg.arg1);
            percent.setText(String.format("已下载 %.1f%%", Double.parseDouble(msg.obj.toString())));
        }
    };
    Handler mUpdateUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 2 is acted on, and doInBackground sends it when the file is known to be
            // complete.
            switch (msg.what) {
                case 2:
                    isStop();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
     */
    @Override
    protected String doInBackground(CacheModel... params) {
        String result = null;
        mModel = params[0]; // 由AsyncTask.execute()方法传进来的数组，这里只有一个
        length = mModel.getLength();
        RandomAccessFile fos = null;
        InputStream is = null;
        HttpGet request = null;
        HttpClient httpclient = null;
        try {
            request = new HttpGet(mModel.getViUrl());
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            httpclient = new DefaultHttpClient(httpParameters);
            // mActivity must be set through setmActivity before execute, since it is used here and
            // for every DbCache call.
            String saveDir = FileUtils.getSaveImgPath(mActivity, "VideoCache");
            // 要保存的文件名
            String filename = saveDir + mModel.getName();
            File save = new File(filename);
            if (!save.exists()) {
                save.getParentFile().mkdirs();
                save.createNewFile();
            }
            // The bytes already on disk become the resume offset; a newly created empty file gives
            // 0.
            curSize = save.length();
            // The file already has the expected length, so no request is sent; the record is
            // marked complete and the list is refreshed.
            if (length == curSize && curSize > 0) {
                DbCache.getInstance(getmActivity()).updateVideo("state", VIDEO_STATE[0], mModel.get_id(), Constant.account);

                Message m = mUpdateUiHandler.obtainMessage();
                m.what = 2;
                mUpdateUiHandler.sendMessage(m);
                return null;
            }
            // 创建可写入的文件
            fos = new RandomAccessFile(save, "rw");
            request.addHeader("User-Agent", "NetFox");
            // Asks only for the missing tail: 5000 bytes on disk gives "bytes=5000-".
            request.addHeader("Range", String.format("bytes=%d-", curSize));
            // Writing continues right after the bytes already on disk.
            fos.seek(curSize);
            byte[] buf = new byte[1024 * 100];
            HttpResponse response = httpclient.execute(request);
            // 状态码200表示服务器返回完整文件，从头开始写入
            if (response.getStatusLine().getStatusCode() == 200) {
                // A 200 answer ignored the Range header and is sending the whole file, so the
                // partial file is truncated and counting restarts at zero. This must run before
                // the branch below so that the length sum there adds 0.
                curSize = 0;
                fos.setLength(0);
                fos.seek(0);
            }
            // 获取响应的状态码，如果206表示可以返回bytes头，可以断点续传，执行下面操作
            if (response.getStatusLine().getStatusCode() == 206 || response.getStatusLine().getStatusCode() == 200) {
                // 获取响应流
                is = response.getEntity().getContent();
                // 文件总大小 = 剩余大小 + 已下载大小
                long contentLength = response.getEntity().getContentLength();
                // Content-Length is -1 when the server does not send it, and then the model's
                // length is kept. With 5000 bytes resumed and 15000 remaining, length becomes
                // 20000.
                if (contentLength >= 0) {
                    length = contentLength + curSize;
                }
                int offset = 0;
                // The loop ends at end of stream, when the total is unknown (-1), or once the
                // model's state becomes VIDEO_STATE[0] or VIDEO_STATE[3]. A chunk already read at
                // that moment is not written.
                while ((offset = is.read(buf)) != -1 && length != -1 && !VIDEO_STATE[0].equals(mModel.getState()) && !VIDEO_STATE[3].equals(mModel.getState())) {
                    // 暂停状态下等待
                    while (VIDEO_STATE[1].equals(mModel.getState())){
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    fos.write(buf, 0, offset);
                    curSize = (curSize + offset);
                    // For example, 10000 of 20000 bytes gives 50.0.
                    double percent = curSize * 100.0 / length;
                    publishProgress(percent);

                    // Completion is detected only when the counted bytes equal length exactly.
                    if (curSize == length) {
                        // 下载完成
                        DbCache.getInstance(getmActivity()).updateVideo("state", VIDEO_STATE[0], mModel.get_id(), Constant.account);

                        Message m = mUpdateUiHandler.obtainMessage();
                        m.what = 2;
                        mUpdateUiHandler.sendMessage(m);

                        break;
                    }
                    // A 500 ms pause follows every chunk, so at most one 100 KB buffer is written
                    // per half second.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (response.getStatusLine().getStatusCode() == 416) {
                // A 416 answer means the requested range starts at or past the end of the file, so
                // the existing file is treated as complete.
                DbCache.getInstance(getmActivity()).updateVideo("state", VIDEO_STATE[0], mModel.get_id(), Constant.account);

                Message m = mUpdateUiHandler.obtainMessage();
                m.what = 2;
                mUpdateUiHandler.sendMessage(m);
            }
            // 关闭请求连接
            request.abort();
        } catch (SocketTimeoutException e) {
            // Network and other failures are only printed. The DbCache state is left unchanged and
            // the partial file stays on disk for the next resume.
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, including the early return. It releases the connection and
            // closes both streams, and ignores close errors.
            if (request != null) {
                request.abort();
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {
            }
        }
        // result is never assigned, so this returns null in every case.
        return result;
    }

    /**
     * 在publishProgress()被调用以后执行，publishProgress()用于更新进度
     */
    @Override
    protected void onProgressUpdate(Double... values) {
        // Runs on the UI thread and forwards each percentage to mHandler.
        Message m = mHandler.obtainMessage();
        m.obj = values[0];
        m.arg1 = (int) values[0].doubleValue();
        mHandler.sendMessage(m);
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    public void setPercent(TextView percent) {
        this.percent = percent;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setRoundedImageViewMask(TextView roundedImageViewMask) {
        this.roundedImageViewMask = roundedImageViewMask;
    }

    public void setRoundedImageViewDown(RoundedImageView roundedImageViewDown) {
        this.roundedImageViewDown = roundedImageViewDown;
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }

    public Offline_CacheActivity getActivity() {
        return activity;
    }

    public List<CacheModel> getCaches() {
        return caches;
    }

    public void setActivity(Offline_CacheActivity activity) {
        this.activity = activity;
    }

    public void setCaches(List<CacheModel> caches) {
        this.caches = caches;
    }

    /*
     * 将未完成的任务标记为停止，清空任务列表并刷新当前页面
     */
    private void isStop() {
        // caches, activity, adapter and mActivity must all be set before this runs. The local
        // length here hides the field. Every entry not in state VIDEO_STATE[0] is set to
        // VIDEO_STATE[3], and a download loop holding that same model object treats that state as
        // stop.
        for (int j = 0, length = this.caches.size(); j < length; j++) {
            if (!VIDEO_STATE[0].equals(this.caches.get(j).getState())){
                this.caches.get(j).setState(VIDEO_STATE[3]);
            }
        }
        for (int j = 0, length = this.activity.mTasks.size(); j < length; j++) {
            if (activity.mTasks.get(j).getStatus() == Status.RUNNING) {
                activity.mTasks.get(j).isCancelled();
            }
        }
        this.activity.mTasks.clear();// 把下载完或取消的任务从任务列表中移除

        //更新当前页面

        caches.clear();
        // Reloads the shown list from DbCache.queryNoVideo with VIDEO_STATE[0] and the current
        // account, then redraws through the adapter.
        caches.addAll(DbCache.getInstance(mActivity).queryNoVideo(VIDEO_STATE[0], Constant.account));

        adapter.notifyDataSetChanged();
    }

    public OfflineListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(OfflineListAdapter adapter) {
        this.adapter = adapter;
    }
}
