/*
 * Shows the picture at the url extra, scaled to BaseConfig.wm_wight by wm_hight, in the
 * activity_image layout. Any exception while decoding or scaling, such as decodeFile returning
 * null for a missing file, is caught and printed, leaving the image blank. The cancel image
 * finishes the screen, and onDestroy clears the view and recycles the static scaled bitmap.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;

/**Title: 该类专门用来显示热点图片大图 
 */
public class ImageActivity2 extends BaseActivity implements View.OnClickListener{
	ImageView imageView 		=		null;
	ImageView cancle 			=		null;
	String url 					= 		"";
	/**
	 * Static, so the scaled bitmap is shared by every instance of this screen.
	 */
	public static Bitmap bitmap = 		null;
	public static Bitmap temBitmap = 	null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		initBitMap();
		initViewById();
	}

	private void initWindow() {
		setContentView(R.layout.activity_image);
	}

	private void initBitMap() {
		url = getIntent().getStringExtra("url");
	}

	private void initViewById() {
		try {
			imageView = (ImageView) findViewById(R.id.image);
			cancle = (ImageView) findViewById(R.id.img_cancle);
			cancle.setOnClickListener(this);
			temBitmap = BitmapFactory.decodeFile(url);
			bitmap = Bitmap.createScaledBitmap(temBitmap,
					BaseConfig.wm_wight, BaseConfig.wm_hight, true);
			// createScaledBitmap may hand back its source when the size already matches, so the
			// source is recycled only when it is a separate bitmap.
			if (temBitmap != bitmap) {
				temBitmap.recycle();
			}
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the view before recycling keeps it from drawing a recycled bitmap; the null
		// reset stops a second recycle.
		imageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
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
