/*
 * Shows one exterior hotspot picture for a car. The screen takes an image id, a mode name and a
 * car name from the launching intent. It scans /Icar/<carName>/base on external storage for a
 * matching file, decodes it at a 650 by 600 sampled size, and the close image finishes the screen.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.utils.ImageUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 介绍：外部360点击热区的时候显示当前热区图片
 *	 介绍：1，点击返回的时候进行supper.finish
 */
public class HotImgShowActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_360_out_hot_img;
	private Long imgId = 0L;
	private String modeName;
	private String carName;
	private ImageView img_out_360_cancle;

	/**
	 * The field is static, so it outlives one instance and still points to the previous screen's
	 * image when a new one is created.
	 */
	private static Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icar_icar_activity_360_out_hot_imgview);

		Intent intentForRat360 = getIntent();
		// A missing extra gives id 0, so the search looks for modeName plus "_hot_out_0".
		imgId = intentForRat360.getLongExtra("imgId", 0);
		modeName = intentForRat360.getStringExtra("modeName");
		carName = intentForRat360.getStringExtra("carName");
		Log.e("Msg", "Msg_hot_--->>" + imgId + ";;;;;" + modeName);
		img_360_out_hot_img = (ImageView) findViewById(R.id.img_360_out_hot_img);
		img_out_360_cancle = (ImageView) findViewById(R.id.img_out_360_cancle);
		// Recycles the previous instance's bitmap before a new one is decoded into the field.
		if (bitmap != null) {
			bitmap.recycle();
		}
		getListFileData(getFilePath(carName));
		img_out_360_cancle.setOnClickListener(this);

	}

	/**
	 * Every name containing modeName + "_hot_out_" + imgId is decoded and shown in turn, so the
	 * last match in listFiles order stays on screen. The id must not be followed by another
	 * digit, so id 1 does not match a name holding "_hot_out_12".
	 */
	private void getListFileData(String path) {
		File file = new File(path);

		File[] filePic = file.listFiles();
		if (filePic == null) {
			return;
		}
		for (int i = 0; i < filePic.length; i++) {
			File file2 = filePic[i];
			String fileName = file2.getName();
			String strings = file2.getAbsolutePath();
			// Pattern.quote makes any regex characters in modeName match literally.
			if (fileName.matches(".*" + Pattern.quote(modeName+"_hot_out_"+imgId) + "(\\D.*)?")) {
				Log.e("msg", "msg--------------------------------------------------?"+strings);
				Log.e("strings", "strings----->>>"+strings.toString());
				bitmap = ImageUtils.decodeSampledBitmapFromResource(
						strings, 650,
						600);
				img_360_out_hot_img.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * A null carName joins as the text "null", giving a folder named null under /Icar.
	 */
	private String getFilePath(String path) {
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Icar/" + path + "/" + "base";
		return rootPath;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only if the ImageView still displays that exact bitmap.
		Drawable shown = img_360_out_hot_img.getDrawable();
		if (bitmap != null && shown instanceof BitmapDrawable
				&& ((BitmapDrawable) shown).getBitmap() == bitmap) {
			bitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
