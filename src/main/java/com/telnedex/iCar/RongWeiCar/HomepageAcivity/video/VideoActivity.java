/*
 * Plays the video for the current car type. It uses a cached local file when one exists and the
 * stored video version matches the car's version. Otherwise it plays the remote URL and posts a
 * download. onCreate inflates the layout and wires the player and close button. onStart calls
 * saveVideo, which writes the shared url field, and then calls playVideo, which reads it. Playback
 * is skipped when either step has already called finish().
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.video;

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
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.RongWeiCar.utils.Writer;

import java.io.File;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
	VideoView videoView = null;
	MediaController mediaController = null;
	Handler handler = new Handler();
	String url="";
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
		// finish() does not return, so a null URL still flows into saveVideo, whose null branch
		// shows a toast; the isFinishing check below then stops playback.
		if(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getDefault_video_url()==null){
			finish();
		}
		saveVideo(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getDefault_video_url(), BaseConfig.currentCarType, "video");
		// Catches a finish() from either the check above or saveVideo, so playVideo never runs
		// with an unresolved url.
		if(isFinishing()){
			return;
		}
		playVideo();
		
	}
	private void initWindow(){
		setContentView(R.layout.activity_homepage_video);
	}
	private void initView(){
		videoView = (VideoView) this.findViewById(R.id.videoView);
		mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		// Pins the video surface to the dimensions stored in BaseConfig rather than letting the
		// view size it.
		videoView.getHolder().setFixedSize(BaseConfig.wm_wight, BaseConfig.wm_hight);
		cancle = (ImageView)findViewById(R.id.img_cancle);
		cancle.setOnClickListener(this);
	}
	/**
	 * Plays whatever saveVideo left in the url field: either a local file path or the remote URL.
	 */
	private void playVideo() { 
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}
	/**
	 * The url parameter shadows the field; the field receives the resolved source and the
	 * parameter is only the remote address.
	 */
	private void saveVideo(final String url,final String cartype,final String fileType){
		Writer.Say(url, cartype+":"+fileType);
		if(url==null){
			Toast.makeText(this, "本车没有视频", Toast.LENGTH_LONG).show();
			finish();
		}else{
			File file = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/video/"+url.replace("/", "_").replace(":", ""));
			long version = LocalStorageKeeper.readLong(VideoActivity.this, BaseConfig.getShareDataPath("VIDEO_VERSION"));
			// Use the cached file only when it matches the current car version; otherwise stream and re-download
			if(file.exists()&&version==BaseConfig.carVerson.get(BaseConfig.currentCarType)){
				// Local path replaces the remote URL, so no download is posted on this branch.
				this.url = file.getPath();
			}else{
				this.url =BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getDefault_video_url();
				// The Handler is created with the activity on the main thread, so this download
				// request runs after onStart returns, while playback streams the remote URL
				// meanwhile.
				handler.post(new Runnable() {
                    @Override
                    public void run () {
                       try {
                    	   // Target folder "<cartype>/<fileType>" mirrors the directory checked in
                    	   // the cache lookup above.
                    	   FileDownLoader.downLoadImage(url, "" + cartype + "/" + fileType, 
                    			   new FileDownLoader.onProgress() {
                    		   @Override
                    		   public void progress(int progress) {
                    			   Log.e("progress",progress+"%");
                    			   
                    		   }

                    		   @Override
                    		   public void onFinish() {
                    			   // Storing the current car version here is what lets the next
                    			   // onStart take the cached-file branch.
                    			   LocalStorageKeeper.keepLong(VideoActivity.this, 
                    					   BaseConfig.getShareDataPath("VIDEO_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
                    		   }
                    	   });
                       } catch (Exception e) { 
                          // A failed download is only logged; playback of the streamed URL is
                          // unaffected.
                          e.printStackTrace();
                       }
                    }
                 });
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the close image is handled; any other view id falls through with no effect.
		switch(v.getId()){
		case R.id.img_cancle:
			finish();
			break;
		}
		
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
