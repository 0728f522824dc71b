/*
 * Plays the current car type's default video in a VideoView, preferring a cached local copy over
 * streaming. onCreate inflates the layout and wires the video view, its MediaController and the
 * close image. onStart runs on each return to the foreground: it checks the car's video URL, lets
 * saveVideo pick the cached file or the remote URL (queueing a download when the cache is missing
 * or stale), then calls playVideo. The url field carries saveVideo's choice to playVideo, so
 * saveVideo must run first.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.utils.FileDownLoader;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.io.File;

/**
 * 视频界面
 *
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 视频控件
     */
    VideoView videoView = null;
    /**
     * 控制面板
     */
    MediaController mediaController = null;
    /**
     * Bound to the creating thread's looper, so the posted download starts only after onStart has
     * returned.
     */
    Handler handler = new Handler();
    /**
     * Either a cached file path or the remote default URL, as chosen by saveVideo.
     */
    String url = "";
    ImageView cancle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // finish() does not end this method, so a null URL still reaches saveVideo, which then
        // shows the no-video toast.
        if (BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getDefault_video_url() == null) {
            finish();
        }
        saveVideo(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getDefault_video_url(),
                BaseConfig.currentCarType, "video");
        // Stops playVideo once either finish() call has run.
        if (isFinishing()) {
            return;
        }
        playVideo();
    }

    private void initWindow() {
        setContentView(R.layout.icar_activity_homepage_video);
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Sizes the surface to the BaseConfig width and height, not to the video's own size.
        videoView.getHolder().setFixedSize(BaseConfig.wm_wight, BaseConfig.wm_hight);
        cancle = (ImageView) findViewById(R.id.img_cancle);
        cancle.setOnClickListener(this);
    }

    private void playVideo() {
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {// 当视频播放结束的时候

            }
        });
    }

    private void saveVideo(String url, String cartype, String fileType) {

        Writer.Say(url, cartype + ":" + fileType);
        if (url == null) {
            Toast.makeText(VideoActivity.this, "本车没有视频", Toast.LENGTH_LONG).show();
            finish();
        } else {
            File file = new File(FileDownLoader.getDownLoadPath() + "/" +
                    BaseConfig.currentCarType + "/video/" + url.replace("/", "_").replace(":", ""));
            long version = LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("VIDEO_VERSION"));
            // The cache is used only if the file exists and the version saved after the last
            // finished download equals the current car type's version. Otherwise the video streams
            // from the URL while a new copy downloads.
            if (file.exists() && (version == BaseConfig.carVerson.get(BaseConfig.currentCarType))) {
                this.url = file.getPath();
            } else {
                this.url = BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getDefault_video_url();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // url is the method parameter, not the field. The cartype/fileType
                            // folder matches the lookup path above only while fileType is "video",
                            // as onStart passes.
                            FileDownLoader.downLoadImage(url, cartype + "/" + fileType, new FileDownLoader.onProgress() {

                                @Override
                                public void progress(int num) {
                                    Log.e("progress", num + "%");
                                }

                                @Override
                                public void onFinish() {
                                    // Because the version is saved only here, an interrupted
                                    // download never marks the cache as current.
                                    LocalStorageKeeper.keepLong(VideoActivity.this,
                                            BaseConfig.getShareDataPath("VIDEO_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
                                }
                            });

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
