/*
 * A full-screen ViewPager of the images in the current car's "base" folder on external storage
 * whose names contain the mode name followed by "_show". onCreate builds the folder path from
 * BaseConfig.carName and filters its files. It decodes each file into an ImageView, then attaches
 * the adapter. A GestureDetector is fed every touch from dispatchTouchEvent and toggles the top
 * bar on single taps. The back image closes the screen, and onDestroy recycles the stored bitmap.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Picture;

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
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewpager_picture;
	private PictureAdapter pictureAdapter;
	/**
	 * Handed to the adapter empty, then filled by listFileImg before setAdapter is called.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Matching files in the order listFiles returned them.
	 */
	private List<File> files = new ArrayList<File>();
	private ImageView img_picture;
	/**
	 * Belongs to this screen only, and it holds only the most recently decoded image.
	 */
	private Bitmap bitmap = null;
	private RelativeLayout relativelayout_picture;
	/**
	 * Counts single taps; its parity decides whether the top bar is shown.
	 */
	private int count = 0;
	private GestureDetector detector;
	private String path;
	private String modeName;
	private String carName;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picture_layout);
		relativelayout_picture = (RelativeLayout) findViewById(R.id.relativelayout_picture);
		viewpager_picture = (ViewPager) findViewById(R.id.viewpager_picture);
		pictureAdapter = new PictureAdapter(this, imageViews);
		Log.e("path-->", "path" + path);
		// Order matters: files are gathered first, then views are built from them, then the
		// adapter is attached.
		getDataPicture(getFilePath(BaseConfig.carName));
		Log.e("data","data-->"+ files.toString());
		listFileImg();
		viewpager_picture.setAdapter(pictureAdapter);
		init();
	}
	private void init() {
		img_back = (ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {

					// 单击切换顶部栏的显示与隐藏
					count++;
					// The first tap makes count 1, which is odd, so the bar is shown; the second
					// makes it 2 and hides it. img_back is only changed in the odd branch.
					if (count % 2 == 0) {
						relativelayout_picture.setVisibility(View.INVISIBLE);
						relativelayout_picture.setVisibility(View.INVISIBLE);
					} else {
						relativelayout_picture.setVisibility(View.VISIBLE);
						img_back.setVisibility(View.VISIBLE);
						relativelayout_picture.setVisibility(View.VISIBLE);
					}
				// These callbacks return false, so dispatchTouchEvent still passes the event on to
				// the pager.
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
				// Equal down and up x means no horizontal travel; the branch only logs.
				if ((e1.getX() - e2.getX()) == 0.0f) {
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

	private void listFileImg() {

		List<ImageView> list = new ArrayList<ImageView>();
		for (int i = 0; i < files.size(); i++) {
			list.add(getListImagData(getApplicationContext(),
					files.get(i).toString()));
		}
		imageViews.addAll(list);
	}

	private ImageView getListImagData(Context context, String fileUri) {
		ImageView imageView = new ImageView(context);
		// Decodes a down-sampled bitmap aimed at 512×512 to limit memory. Each call replaces the
		// field, so earlier bitmaps stay referenced only by their ImageViews.
		bitmap = ImageUtils.decodeSampledBitmapFromResource(fileUri,512,512);
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	private void getDataPicture(String path) {
		// listFiles returns null when the path is missing, is not a directory or cannot be read.
		File file = new File(path);

		File[] filePic = file.listFiles();
		// 目录不存在或无法读取
		if (filePic == null) {
			return;
		}
		for (int i = 0; i < filePic.length; i++) {
			File file2 = filePic[i];
			// Uses contains rather than a prefix match, so with mode "A" both "A_show1.jpg" and
			// "xA_show.png" are included.
			if (file2.getName().contains(BaseConfig.modeName + "_show")) {
				files.add(file2);
			}
		}
	}

	private String getFilePath(String name) {
		// External storage root + "/Icar/<name>/base".
		String absolutePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Icar/"+name+"/" + "base";
		return absolutePath;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This receives only events that no child consumed. The detector already saw them in
		// dispatchTouchEvent.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first; the window's views get the event only when the
		// detector does not report it handled.
		boolean result = detector.onTouchEvent(ev);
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
		if (bitmap!=null)
		{
			// Frees the pixel memory of the last decoded image; the field is cleared so it is not
			// used afterwards. System.gc below is only a request.
			bitmap.recycle();
			bitmap=null;
		}
		System.gc();
	}
}
