/*
 * Shows the car interior as a cubic panorama with animated hotspot markers. onContentViewCreated
 * wraps the panorama view in activity_rotate_inside and recycles whatever frames and inside
 * bitmaps the shared BaseConfig lists still hold. It then decodes each hotspotId drawable into
 * BaseConfig.plHotspots and starts loading the panorama from the raw json_cubic resource. When
 * loading completes, one hotspot is added per interior hotspot of the vehicle record read in
 * onCreate, and a background task cycles every hotspot's image through the frames every 100 ms
 * until onDestroy sets exist under the frame list's lock and recycles the lists. Tapping a hotspot
 * opens ImageActivity2 on that hotspot's picture.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside;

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
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.BaseData;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Rotate360Activity;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleHotspot;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.Writer;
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

import java.io.File;

/**Title: PLUtils 工具类主要功能是播放3D效果特效
 * Description: 内饰基础 图片播放， 遍历显示
 */
public class RotateInSideActivity extends PLView implements View.OnClickListener {

	boolean exist = false;
	Gson gson = new Gson();
	ResVehicle resVehicle = null;
	/**
	 * Scratch reference used only while destroyBitmap walks the shared lists; being static, every
	 * instance uses the same field.
	 */
	private static Bitmap bitmap = null; // 回收热点图片时使用
	ImageView cancle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Rotate360Activity.fromInside = true;
		Log.e("RotateInSideActivity", "RotateInSideActivity");
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强迫横屏*****
		
		// resVehicle is null when the stored value is null; the hotspot loop in
		// onDidCompleteLoader checks for that.
		initDataBase();
		
		setListener(new PLViewListener() {
			// 点击热点
			@Override
			public void onDidClickHotspot(PLIView panoramaView,
					PLIHotspot hotspot, CGPoint screenPoint,
					PLPosition scene3DPoint) {
				
				//data点击图片跳转到 大图展示界面****************************** 
				File file = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/"+"base"+"/"+BaseConfig.modeName+"_hot_in_" + hotspot.getIdentifier());
				// getIdentifier is the imageId each hotspot was created with in
				// onDidCompleteLoader, so this builds the same base/<modeName>_hot_in_<imageId>
				// name as ImageActivity; .png is added only in the extra.
				if(!file.exists()){//**--判断文件是否存在
					file = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/"+"base"+"/"+BaseConfig.modeName+"_hot_in_" + hotspot.getIdentifier());
				}
				
				//******——点击热点图片  图片显示 在ImageActivity2
				startActivity(new Intent(RotateInSideActivity.this,ImageActivity2.class).
						putExtra("url",file.getPath()+".png"));
				RotateInSideActivity.this.overridePendingTransition(
						R.anim.anim_imageactivity, R.anim.anim_imageactivity);
			}

			@Override
			public void onDidBeginLoader(PLIView panoramaView, PLILoader loader) {
				// Points insideBitmapUrl at the ROTATE_INSIDE_COLOR subfolder while loading;
				// initImage resets it to the rotate360_inside folder itself once loading
				// completes.
				File f = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/"+"rotate360_inside"+"/"+BaseConfig.ROTATE_INSIDE_COLOR);
				BaseConfig.insideBitmapUrl = f.getPath();
			}
			
			
			/**异步 加载bitmap图片数组
			 * @see com.panoramagl.PLViewListener#onDidCompleteLoader(com.panoramagl.PLIView, com.panoramagl.loaders.PLILoader)
			 */
			@Override
			public void onDidCompleteLoader(PLIView cubicPanorama,
					PLILoader loader) {
				
				PLIPanorama panorama = getPanorama();
				// The json_cubic resource must describe a cubic panorama, or this cast fails.
				PLCubicPanorama cubic = (PLCubicPanorama) panorama;
				initImage(cubic);// -- 加载内饰 基础数据
				// With no vehicle record no hotspot is added, but the frame loop below still
				// starts and runs over zero hotspots.
				for (int i = 0; resVehicle != null && i < resVehicle.getInsidehotspots().size(); i++) {// **点击 按钮跳转 热点大图显示************
					// Each hotspot uses the record's imageId as identifier, starts with frame a1,
					// sits at the record's inx and iny, and is 0.02 by 0.02 in size.
					cubic.addHotspot(new PLHotspot(resVehicle.getInsidehotspots().get(i).getImageId(),
									new PLImage(PLUtils.getBitmap(getApplicationContext(), R.drawable.a1),false),
									resVehicle.getInsidehotspots().get(i).getInx(), 
									resVehicle.getInsidehotspots().get(i).getIny(),
									0.02f, 0.02f));
					Log.e("X" + resVehicle.getInsidehotspots().get(i).getInx(), "Y" + resVehicle.getInsidehotspots().get(i).getIny());
				}

				// --异步轮播热点图片
				new AsyncTask<String, Integer, String>() {
					@Override
					protected String doInBackground(String... params) {
						// exist is read under the frame list's lock before each frame, so the loop
						// ends before onDestroy clears the list.
						while (!exist) {// 界面未销毁时循环
							Log.e("BaseConfig.plHotspots.size()", "#"+ BaseConfig.plHotspots.size());
							// Index i walks hotspotId while reading plHotspots, which is why
							// onContentViewCreated fills one frame per entry in the same order.
							for (int i = 0; i < hotspotId.length; i++) {
								synchronized (BaseConfig.plHotspots) {
								if (exist) break;
								for (int j = 0; j < cubic.hotspotsLength(); j++) {
									// Clearing before adding leaves each hotspot holding only the
									// current frame.
									cubic.getHotspot(j).clear();
									if (BaseConfig.plHotspots.get(i) != null) {
										cubic.getHotspot(j).addImage(new PLImage(BaseConfig.plHotspots.get(i),false));
									}
								}
								}
								try {
									// Sleeping outside the lock lets onDestroy take it between
									// frames instead of waiting for a whole cycle.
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
			public void onDidErrorLoader(PLIView panoramaView,
					PLILoader loader, String error) {
			}

			@Override
			public void onDidBeginTransition(PLIView panoramaView,
					PLITransition transition) {
			}

			@Override
			public void onDidStopTransition(PLIView panoramaView,
					PLITransition transition, int progressPercentage) {
			}

			@Override
			public void onDidEndTransition(PLIView panoramaView,
					PLITransition transition) {
			}
		});

	}

	private void initDataBase() {
		// Gson gives null for a null stored value, leaving resVehicle null.
		String value = BaseData.getInstance(this).getValue("resVihicle" + BaseConfig.currentCarType);
		resVehicle = gson.fromJson(value, ResVehicle.class);
	}

	@Override
	protected View onContentViewCreated(View contentView) {
		Log.e("onContentViewCreated", "onContentViewCreated");

		final ViewGroup mainView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.activity_rotate_inside, null);

		mainView.findViewById(R.id.img_cancle).setOnClickListener(this);
		// Index 0 puts the panorama under the layout's other children, so the cancel image is
		// drawn on top.
		mainView.addView(contentView, 0);

		// Recycles and empties whatever an earlier instance left in the shared lists, so after the
		// loop plHotspots holds exactly one frame per hotspotId entry.
		destroyBitmap();
		for (int i = 0; i < hotspotId.length; i++) {
			BaseConfig.plHotspots.add(PLUtils.getBitmap(getApplicationContext(),hotspotId[i]));
		}

		// Any Throwable during loading is logged.
		loadPanoramaFromJSON(0);

		return super.onContentViewCreated(mainView);
	}

	private void loadPanoramaFromJSON(int transitionIndex)
	{
		try {

			// The panorama description is read from the raw resource json_cubic.
			PLJSONLoader jsonLoader = new PLJSONLoader("res://raw/json_cubic");
			if (jsonLoader != null) {

				load(jsonLoader, true, new PLTransitionBlend(2f));

			}

		} catch (Throwable e) {
			Log.e("RotateInSideActivity", "loadPanoramaFromJSON failed", e);
		}
	}

	/**
	 * Frame order of the marker animation: 31 entries, with a29 listed five times, so that frame
	 * holds five times as long.
	 */
	int hotspotId[] = { R.drawable.a1, R.drawable.a2, R.drawable.a3,
			R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7,
			R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11,
			R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15,
			R.drawable.a16, R.drawable.a17,
			R.drawable.a19, R.drawable.a20, R.drawable.a21, R.drawable.a22,
			R.drawable.a23, R.drawable.a24, R.drawable.a25, R.drawable.a26,
			R.drawable.a27, R.drawable.a28, R.drawable.a29, R.drawable.a29,
			R.drawable.a29, R.drawable.a29, };

	/**
	 * 设置内饰图片路径
	 * 
	 * @param cubic
	 */
	private void initImage(PLCubicPanorama cubic) {
		// Sets the shared insideBitmapUrl to the rotate360_inside folder of the current car type,
		// overwriting the path onDidBeginLoader set.
		File f = new File(FileDownLoader.getDownLoadPath() + "/"
				+ BaseConfig.currentCarType + "/"
				+ "rotate360_inside");
		BaseConfig.insideBitmapUrl = f.getPath();
	}

	/**从文件解码得到 Bitmap
	 * @param context
	 * @param filename
	 * @return
	 */
	public static Bitmap getBitmap(Context context, String filename) { 
	// Returns null when decodeFile fails or when any Throwable is thrown, which is logged through
	// PLLog.
	Bitmap bitmap = null; 
	try { 
	BitmapFactory.Options opt = new BitmapFactory.Options(); 
	opt.inDither = true; 
	opt.inPreferredConfig = Bitmap.Config.ARGB_8888; 
    bitmap = BitmapFactory.decodeFile(filename); 
	} catch (Throwable e) { 
	PLLog.error("PLUtils::getBitmap", e); 
	bitmap = null; 
	} 

	return bitmap; 
	} 
	
	@Override
	protected void onDestroy() {
		Writer.Say("", "onDestroy");
		// Set under the frame list's lock before the bitmaps are destroyed, so the frame loop ends
		// before it reads them again.
		synchronized (BaseConfig.plHotspots) {
			exist = true;
		}
		// The stop flag is set first; the frame lists are recycled only after super.onDestroy.
		super.onDestroy();
		destroyBitmap();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Writer.Say("", "onStop");
	}
	/**
	 *  回收热点及内饰图片，防止内存溢出
	 */
	private void destroyBitmap() {
		// Recycles every frame, then empties the list so onContentViewCreated refills it from
		// zero.
		for (int i = 0; i < BaseConfig.plHotspots.size(); i++) {
			bitmap = BaseConfig.plHotspots.get(i);
			if (bitmap != null ) {
				bitmap.recycle();
				bitmap = null;

			}
		}

		BaseConfig.plHotspots.clear();

		// Same for the shared inside bitmaps, skipping any already recycled.
		for (int i = 0; i < BaseConfig.insideBitmaps.size(); i++) {
			bitmap = BaseConfig.insideBitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;

			}
		}

		BaseConfig.insideBitmaps.clear();
		System.gc();//-- 回收内存
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel image in activity_rotate_inside is wired to this listener.
		case R.id.img_cancle:
			finish();
			break;

		default:
			break;
		}
	}
}
