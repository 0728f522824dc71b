/*
 * Shows a car's interior as a cubic panorama, described by a bundled JSON resource, with clickable
 * animated hotspots built from stored vehicle data. onCreate first reads the vehicle record and
 * registers a listener. onContentViewCreated then wraps the panorama in a layout, refills the
 * shared frame list BaseConfig.plHotspots and starts loading. When loading completes, the listener
 * adds one hotspot per stored entry and starts a background task that cycles every hotspot through
 * the shared frames. Clicking a hotspot opens ImageActivity2 with a picture path built from the
 * car type. onDestroy stops the task under the frame list's lock, then recycles and empties the
 * shared bitmap lists.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.BaseData;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Rotate360Activity;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleHotspot;
import com.panoramagl.PLCubicPanorama;
import com.panoramagl.PLIPanorama;
import com.panoramagl.PLIView;
import com.panoramagl.PLImage;
import com.panoramagl.PLView;
import com.panoramagl.PLViewListener;
import com.panoramagl.hotspots.PLHotspot;
import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.loaders.PLJSONLoader;
import com.panoramagl.structs.PLPosition;
import com.panoramagl.transitions.PLITransition;
import com.panoramagl.transitions.PLTransitionBlend;
import com.panoramagl.utils.PLLog;
import com.panoramagl.utils.PLUtils;
import com.telnedex.iCar.SAICCar.utils.FileDownLoader;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.io.File;

public class RotateInSideActivity extends PLView implements View.OnClickListener{
	/**
	 * Stop flag for the animation task. It is set only in onDestroy, and the task reads it inside
	 * the same lock on BaseConfig.plHotspots.
	 */
	boolean exist=false;
	Gson gson = new Gson();
	/**
	 * Static scratch slot used only while destroyBitmap walks the shared lists.
	 */
	private static Bitmap bitmap = null;
	/**
	 * Stays null when no record is stored for the car type, because Gson returns null for null
	 * input; the hotspot loop then adds nothing.
	 */
	ResVehicle	resVehicle=null;
	ImageView cancle =null;
	/**
	 * 热点动画帧图片
	 */	
	int[] hotspotId = new int[] {
			R.drawable.icar_a1, R.drawable.icar_a2, R.drawable.icar_a3, R.drawable.icar_a4,
			R.drawable.icar_a5, R.drawable.icar_a6, R.drawable.icar_a7, R.drawable.icar_a8,
			R.drawable.icar_a9, R.drawable.icar_a10, R.drawable.icar_a11, R.drawable.icar_a12,
			R.drawable.icar_a13,R.drawable.icar_a14, R.drawable.icar_a15,R.drawable.icar_a16,
			R.drawable.icar_a17, R.drawable.icar_a19, R.drawable.icar_a20,
			R.drawable.icar_a21, R.drawable.icar_a22, R.drawable.icar_a23, R.drawable.icar_a24,
			R.drawable.icar_a25, R.drawable.icar_a26,R.drawable.icar_a27, R.drawable.icar_a28,
			R.drawable.icar_a29,R.drawable.icar_a29,R.drawable.icar_a29,R.drawable.icar_a29,
	};
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before the rest of the setup to mark in Rotate360Activity's static flag that the
		// interior view was opened.
		Rotate360Activity.fromInside=true;
		
		Log.e("RotateInSideActivity", "RotateInSideActivity");
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// Must run before loading starts so that resVehicle is filled when onDidCompleteLoader
		// reads it.
		initDataBase();
		
		setListener(new PLViewListener(){
			@Override
			public void onDidBeginLoader(PLIView view, PLILoader loader) {
				// Points insideBitmapUrl at the colour subfolder while loading; initImage later
				// replaces it with the folder above.
				File f = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/rotate360_inside/"+BaseConfig.ROTATE_INSIDE_COLOR);
				BaseConfig.insideBitmapUrl=f.getPath();
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onDidCompleteLoader(PLIView view, PLILoader loader) {
				final PLIPanorama  panorama = RotateInSideActivity.this.getPanorama();
				initImage((PLCubicPanorama) panorama);
				// The stored imageId becomes each hotspot's identifier, which the click handler
				// reuses in the picture file name. Every hotspot starts with frame icar_a1 and is
				// 0.02 by 0.02 in size.
				for (int i = 0; resVehicle != null && i < resVehicle.getInsidehotspots().size(); i++) {
					PLIHotspot hotspot = new PLHotspot(resVehicle.getInsidehotspots().get(i).getImageId(), new PLImage(PLUtils.getBitmap(getApplicationContext(), R.drawable.icar_a1),false), resVehicle.getInsidehotspots().get(i).getInx(), resVehicle.getInsidehotspots().get(i).getIny(), 0.02f,0.02f);
					panorama.addHotspot(hotspot);
					Log.e("X"+resVehicle.getInsidehotspots().get(i).getInx(), "Y"+resVehicle.getInsidehotspots().get(i).getIny());
					
				}
				// 循环切换热点动画帧，直到页面销毁
				new AsyncTask<String, Integer, String>() {
		            @Override
		            protected String doInBackground(String... paths) {
		            	// Runs on a background thread until onDestroy sets exist, swapping every
		            	// hotspot to the next frame each 100 ms. exist is read under the frame list's
		            	// lock before each frame, so the loop ends before onDestroy clears the list.
		            	while(!exist){
		            		Log.e("BaseConfig.plHotspots.size()", "#"+BaseConfig.plHotspots.size());
		            	// j indexes both hotspotId and plHotspots. onContentViewCreated fills the
		            	// list in the same order and count (31), so get(j) stays in range while
		            	// the list is full. One pass takes about 3.1 s at 100 ms per frame.
		            	for (int j = 0; j < hotspotId.length; j++) {
		            		synchronized (BaseConfig.plHotspots) {
		            		if (exist) break;
		            		for (int i = 0; i < panorama.hotspotsLength(); i++) {
		            			// Clearing first leaves each hotspot with exactly one image, the
		            			// current frame.
		            			panorama.getHotspot(i).clear();
		            			if(BaseConfig.plHotspots.get(j)!=null){
		            				panorama.getHotspot(i).addImage(new PLImage(BaseConfig.plHotspots.get(j),false));
							}
						}
		            		}
					// The sleep is outside the lock so that onDestroy can take it between frames.
					try {
							Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		            	}
				return null;
		            }
				}.execute();

			}
			@Override
			public void onDidErrorLoader(PLIView view, PLILoader loader, String error) {
			}

			@Override
			public void onDidBeginTransition(PLIView view, PLITransition transition) {
			}

			@Override
			public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint, PLPosition scene3DPoint)
			{
				// Tries the car type with underscores as spaces first, then as stored. For type
				// "A_B" and hotspot 3 it checks ".../A_B/base/A B_hot_in_3.png", then
				// ".../A_B/base/A_B_hot_in_3". The chosen path gets ".png" appended either way.
				File file = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/base/"+BaseConfig.currentCarType.replace("_", " ")+"_hot_in_"+hotspot.getIdentifier());
				if(!new File(file.getPath()+".png").exists()){
					file = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/base/"+BaseConfig.currentCarType+"_hot_in_"+hotspot.getIdentifier());
				}
				
				// The same animation is passed for both enter and exit.
				startActivity(new Intent(RotateInSideActivity.this, ImageActivity2.class)
				.putExtra("url", file.getPath()+".png"));
				overridePendingTransition(R.anim.icar_anim_imageactivity, R.anim.icar_anim_imageactivity);
				
				
			}
			@Override
			public void onDidStopTransition(PLIView view, PLITransition transition,
					int progressPercentage) {
				
			}
			@Override
			public void onDidEndTransition(PLIView view, PLITransition transition) {
				
			}
		});
	}
	/**
	 * 读取数据库中车辆信息
	 */
	private void initDataBase() {
		// Reads the JSON stored under "resVihicle" plus the car type and parses it into a
		// ResVehicle.
		String insidehotspots	= BaseData.getInstance(this).getValue("resVihicle"+BaseConfig.currentCarType);
		resVehicle= gson.fromJson(insidehotspots, ResVehicle.class);
	}

	/**
	 * 设置页面展示内容
	 */
	@Override
	protected View onContentViewCreated(View contentView)
	{
		Log.e("onContentViewCreated", "onContentViewCreated");
		ViewGroup mainView = (ViewGroup)this.getLayoutInflater().inflate(R.layout.icar_activity_rotate_inside, null);
		mainView.findViewById(R.id.img_cancle).setOnClickListener(this);
		mainView.addView(contentView,0);

		// Recycles and empties any frames left by an earlier instance before refilling. Otherwise
		// the list would keep growing and index j would no longer match.
		destroyBitmap();
		for (int i = 0; i < hotspotId.length; i++) {
			BaseConfig.plHotspots.add(PLUtils.getBitmap(getApplicationContext(), hotspotId[i]));
		}
		// Loads the raw resource json_cubic with a 2-second blend; any failure is logged rather
		// than thrown.
		loadPanoramaFromJSON(0);
		return super.onContentViewCreated(mainView);
	}
	private void loadPanoramaFromJSON(int index)
	{
		try {
			PLJSONLoader pl=new PLJSONLoader("res://raw/json_cubic");
			if(pl!=null){
			load(pl, true,new PLTransitionBlend(2.0f));
		}
		} catch (Throwable e) {
			Log.e("RotateInSideActivity", "loadPanoramaFromJSON failed", e);
		}
	
	}
	
	/**
	 * 设置内景图片路径
	 */
	private void initImage(PLCubicPanorama panorama) {
		// Replaces the colour-specific path set in onDidBeginLoader with the car's
		// rotate360_inside folder.
		File f = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/rotate360_inside");
		BaseConfig.insideBitmapUrl=f.getPath();
	}
	
	/**
	 * Decodes the file at fileName. It returns null when decoding fails, and any Throwable is
	 * logged through PLLog and not rethrown.
	 */
	public static Bitmap getBitmap(Context context, String fileName){
		Bitmap bitmap = null;
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;		
			
			bitmap = BitmapFactory.decodeFile(fileName);
		}
		catch(Throwable ex){ PLLog.error("PLUtils::getBitmap", ex); }	
		return bitmap;
	}
	

	
	@Override
	protected void onDestroy() {
		Writer.Say("", "onDestroy");
		// Set under the frame list's lock before the frames are recycled, so the animation loop
		// stops before it reads them again.
		synchronized (BaseConfig.plHotspots) {
			// Setting the flag under the lock means the task either finishes its current frame
			// first or sees the flag and breaks, before destroyBitmap clears the list.
			exist=true;
		}
		super.onDestroy();
		// Runs after super.onDestroy. It recycles and clears the frames and the interior bitmaps
		// in BaseConfig.
		destroyBitmap();
	}
	@Override
	protected void onStop() {
		super.onStop();
		Writer.Say("", "onStop");
		
	}
	private void destroyBitmap(){
		// Every non-null frame is recycled, and then the list is cleared so the next
		// onContentViewCreated starts from index 0.
		for (int i = 0; i < BaseConfig.plHotspots.size(); i++) {
			bitmap = BaseConfig.plHotspots.get(i);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		BaseConfig.plHotspots.clear();
		for(int i=0;i<BaseConfig.insideBitmaps.size();i++){
			bitmap = BaseConfig.insideBitmaps.get(i);
			if (bitmap != null) {
				// Interior bitmaps are checked with isRecycled, so a bitmap that was already
				// recycled is skipped.
				if(!bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
		BaseConfig.insideBitmaps.clear();
		// Asks the runtime for a collection once both shared lists are empty.
		System.gc();
	}
	@Override
	public void onClick(View v) {
		// Only the cancel image is handled. finish leads to onDestroy, which stops the animation
		// task.
		switch (v.getId()) {
		case R.id.img_cancle:
			this.finish();
			break;
		}
	}
	
}
