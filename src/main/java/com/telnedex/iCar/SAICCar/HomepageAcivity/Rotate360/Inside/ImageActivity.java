/*
 * Shows the interior 360 image with blinking hotspot markers that open close-up pictures. The
 * image comes from the "url" extra and is scaled to BaseConfig.wm_wight by wm_hight. Hotspot data
 * is JSON stored in BaseData under "resVihicle" plus the current car type, parsed by Gson.
 * onCreate must run initBitMap, initViewById, initDataBase and addFlicker in that order, because
 * each step needs the url, the image size, the layout or resVehicle set by the one before.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.BaseData;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleHotspot;
import com.telnedex.iCar.SAICCar.utils.FileDownLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements View.OnClickListener{
	ImageView imageView = null;
	ImageView cancle = null;
	public static Bitmap bitmap = null;
	public static Bitmap temBitmap = null;
	String url = "";
	private RelativeLayout rl_image = null;
	private float imgWidth, imgHigth;
	private ResVehicle resVehicle = null;
	private Gson gson = new Gson();
	private List<View> views = new ArrayList<View>();
	private List<ResVehicleHotspot> listHotspots = new ArrayList<ResVehicleHotspot>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icar_activity_image);
		initBitMap();
		initViewById();
		initDataBase();
		addFlicker();

	}

	private void initBitMap() {
		url = getIntent().getStringExtra("url");
	}
	private void initViewById() {
		imageView = (ImageView) findViewById(R.id.image);
		temBitmap = BitmapFactory.decodeFile(url);
		bitmap = Bitmap.createScaledBitmap(temBitmap, BaseConfig.wm_wight,BaseConfig.wm_hight, true);
		// createScaledBitmap can return the source itself when it already has the target size, so
		// the source is recycled only when a new bitmap was made.
		if (temBitmap != bitmap) {
			temBitmap.recycle();
		}
		imageView.setImageBitmap(bitmap);
		cancle = (ImageView) findViewById(R.id.img_cancle);
		cancle.setOnClickListener(this);

		// These are the scaled size, wm_wight by wm_hight, which getRealX and getRealY use.
		imgWidth = ((BitmapDrawable) imageView.getDrawable()).getBitmap()
				.getWidth();
		imgHigth = ((BitmapDrawable) imageView.getDrawable()).getBitmap()
				.getHeight();

		rl_image = (RelativeLayout) findViewById(R.id.imageroot);
	}
	private void initDataBase() {
		String data = BaseData.getInstance(this).getValue(
				"resVihicle" + BaseConfig.currentCarType);
		// Gson returns null when nothing is stored. In that case listHotspots stays empty and
		// addFlicker adds no markers.
		resVehicle = gson.fromJson(data, ResVehicle.class);
		if (resVehicle == null) {
			return;
		}
		listHotspots = resVehicle.getInsidehotspots();
	}

	private void addFlicker() {
		if (resVehicle == null) {
			return;
		}
		// Every marker is a square of this dimension resource's size, placed by its left and top
		// margins.
		int length = (int) getResources().getDimension(R.dimen.fickerlength);
		for (int i = 0; i < resVehicle.getInsidehotspots().size(); i++) {
			View v = getLayoutInflater().inflate(R.layout.item_flicker, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.mimage);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					length, length);
			params2.leftMargin = getRealX(resVehicle.getInsidehotspots().get(i)
					.getInx());
			params2.topMargin = getRealY(resVehicle.getInsidehotspots().get(i)
					.getIny());
			rl_image.addView(v, params2);
			// The cast expects item_flicker's image background to be an animation list.
			AnimationDrawable drawable = (AnimationDrawable) imageView
					.getBackground();
			drawable.start();
			// Marker i is stored at index i, the same index as hotspot i, which setViewClick
			// depends on.
			views.add(imageView);
			setViewClick(i);

		}
	}


	/**
	 * Adds a click listener to marker index that looks up hotspot index in listHotspots. It opens
	 * ImageActivity2 on that hotspot's interior picture with a custom transition.
	 */
	private void setViewClick(final int index) {
		views.get(index).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < listHotspots.size(); i++) {
					if (index == i) {
						ResVehicleHotspot reHotspot = listHotspots.get(i);
						Long imgId = reHotspot.getImageId();

						// First tries the car type with underscores turned into spaces. For
						// example, "A_B" gives "A B_hot_in_7", then "A_B_hot_in_7" if that path
						// does not exist with ".png".
						File file = new File(FileDownLoader.getDownLoadPath()
								+ "/" + BaseConfig.currentCarType + "/base/"
								+ BaseConfig.currentCarType.replace("_", " ")
								+ "_hot_in_" + imgId);
						if (!new File(file.getPath() + ".png").exists())
							file = new File(FileDownLoader.getDownLoadPath()
									+ "/" + BaseConfig.currentCarType+ "/base/"
									+ BaseConfig.currentCarType+ "_hot_in_" + imgId);
						// ".png" is appended here, so the path passed on always ends in .png.
						startActivity(new Intent(ImageActivity.this,
								ImageActivity2.class).putExtra("url",
								file.getPath() + ".png"));
					    overridePendingTransition(R.anim.icar_anim_imageactivity, R.anim.icar_anim_imageactivity);// 动画
					}
				}
			}

		});

	}
	// Hotspot coordinates are given on a 768x576 reference image
	private int getRealX(float inx) {
		
		// For a scaled width of 1536 and inx 384: 1536*384/768 = 768, and 1536/2 - 1536/1.5 = 768
		// - 1024 = -256, so finalX = 512.
		int finalX = (int) (imgWidth * inx / 768f) + (int) (BaseConfig.wm_wight/2 - imgWidth / 1.5f);
		return finalX ;
	}

	private int getRealY(float iny) {
		// For a height of 1152 and iny 288: 1152*288/576 = 576, and 576 - 768 = -192, so finaY =
		// 384.
		int finaY = (int) (imgHigth * iny / 576f) + (int) (BaseConfig.wm_hight/2 - imgHigth / 1.5f);
		return finaY ;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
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
}
