/*
 * Builds a swipeable gallery of the current car's pictures and lets taps toggle an overlay.
 * onCreate collects the files under /Icar/<car type>/base on external storage whose names contain
 * BaseConfig.modeName plus "_show". It decodes each one into an ImageView, fills the list given to
 * PictureAdapter, and only then sets the adapter on the pager. Every touch reaches a
 * GestureDetector in dispatchTouchEvent before normal dispatch, and the back image closes the
 * screen.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity implements View.OnClickListener {

	private GestureDetector detector;

	private RelativeLayout relativelayout_picture;
	private ViewPager viewpager_picture;
	private PictureAdapter pictureAdapter;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<File> files = new ArrayList<File>();
	private ImageView img_picture;
	/**
	 * Belongs to this screen only, and it holds only the most recently decoded image.
	 */
	private Bitmap bitmap = null;

	private ImageView img_back;
	private int count = 0;

	private String path;// 获取的数据地址

	private String modeName;
	private String carName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icar_activity_picture_layout);

		relativelayout_picture = (RelativeLayout) findViewById(R.id.relativelayout_picture);
		viewpager_picture = (ViewPager) findViewById(R.id.viewpager_picture);
		// The adapter gets imageViews while it is still empty; listFileImg fills it before
		// setAdapter is called.
		pictureAdapter = new PictureAdapter(PictureActivity.this, imageViews);

		Log.e("path-->", "path" + path);
		getDataPicture(getFilePath(BaseConfig.currentCarType));
		Log.e("data", "data-->" + files.toString());
		listFileImg();
		viewpager_picture.setAdapter(pictureAdapter);
		init();
	}

	private void init() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Every other tap hides the overlay, the rest show it again
				count++;
				// count starts at 0, so the first tap makes it 1 (odd) and shows the overlay, and
				// the second makes it 2 and hides it.
				if (count % 2 == 0) {
					relativelayout_picture.setVisibility(View.INVISIBLE);
					relativelayout_picture.setVisibility(View.INVISIBLE);
				} else {
					relativelayout_picture.setVisibility(View.VISIBLE);
					img_back.setVisibility(View.VISIBLE);
					relativelayout_picture.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the tap unconsumed, so the pager and the back button
				// still receive it through super.dispatchTouchEvent.
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Only the start and end X are compared, so a fling that ends at the same X logs
				// "down" even if it moved vertically.
				if (e1.getX() - e2.getX() == 0) {
					Log.e("down", "down-->>>");
				} else {
					Log.e("Move", "move-->>>");
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {

				return false;
			}
		});

	}

	/**
	 * One ImageView is built per collected file, in files order, so page i of the pager shows
	 * files.get(i).
	 */
	private void listFileImg() {
		List<ImageView> list = new ArrayList<ImageView>();
		for (int i = 0; i < files.size(); i++) {
			list.add(getListImagData(getApplicationContext(), files.get(i)
					.toString()));
		}
		imageViews.addAll(list);

	}

	/**
	 * Asks ImageUtils for a 512 by 512 sampled decode and wraps it in a new ImageView that crops
	 * to fill. Earlier bitmaps stay reachable only through their own ImageViews.
	 */
	private ImageView getListImagData(Context context, String fileUri) {
		ImageView imageView = new ImageView(context);
		// 超大号图片
		bitmap = ImageUtils.decodeSampledBitmapFromResource(fileUri,
				512, 512);
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	private void getDataPicture(String path) {
		File file = new File(path);
		File[] filePic = file.listFiles();
		// listFiles returns null when the folder is missing or not a directory, which leaves files
		// empty and the gallery with no pages.
		if (filePic == null) {
			return;
		}
		for (int i = 0; i < filePic.length; i++) {
			File file2 = filePic[i];
			// The check uses contains rather than a prefix, and listFiles gives no guaranteed
			// order, so page order follows whatever the file system returns.
			if (file2.getName().contains(BaseConfig.modeName + "_show")) {
				files.add(file2);
			}
		}
	}

	/**
	 * For a car type of "X" this gives <external storage>/Icar/X/base.
	 */
	private String getFilePath(String path) {
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Icar/" + path + "/" + "base";

		return rootPath;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This receives only events that no child consumed. The detector already saw them in
		// dispatchTouchEvent.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;

		// Normal dispatch is skipped only when the detector reports that it handled the event.
		result = detector.onTouchEvent(ev);
		if (!result) {
			result = super.dispatchTouchEvent(ev);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap the field points to, which is the last page decoded, and then
		// requests a garbage collection.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

}
