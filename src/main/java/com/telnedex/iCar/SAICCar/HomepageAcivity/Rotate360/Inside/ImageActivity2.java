/*
 * Shows one interior close-up picture full size. The path comes from the "url" extra, the file is
 * decoded and scaled to BaseConfig.wm_wight by wm_hight, and the close image finishes the screen.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;

/**
 *@description 内部360大图
 */

public class ImageActivity2 extends BaseActivity implements View.OnClickListener {
	ImageView imageView = null;
	ImageView cancle = null;
	public static Bitmap bitmap = null;
	public static Bitmap temBitmap = null;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		initBitMap();
		initViewById();

	}
	private void initWindow() {
		setContentView(R.layout.icar_activity_image);
	}
	private void initBitMap() {
		url = getIntent().getStringExtra("url");
	}
	private void initViewById() {
		imageView = (ImageView) findViewById(R.id.image);
		temBitmap = BitmapFactory.decodeFile(url);
		// decodeFile returns null for a missing or undecodable file, and the image view is then
		// left empty.
		if (temBitmap != null) {
			bitmap = Bitmap.createScaledBitmap(temBitmap, BaseConfig.wm_wight, BaseConfig.wm_hight, true);
			// When the source already has the target size, createScaledBitmap may hand back the
			// same object, so the source is kept rather than recycled.
			if (bitmap != temBitmap) {
				temBitmap.recycle();
			}
			imageView.setImageBitmap(bitmap);
		}
		cancle = (ImageView) findViewById(R.id.img_cancle);
		cancle.setOnClickListener(this);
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
