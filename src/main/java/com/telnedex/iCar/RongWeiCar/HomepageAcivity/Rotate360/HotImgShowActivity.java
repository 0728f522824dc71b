/*
 * Shows a single hotspot picture picked by name from a folder on external storage. onCreate reads
 * imgId, modeName and carName from the launching intent and recycles the bitmap a previous
 * instance left in the static field. It then scans <external storage>/Icar/<carName>/base and
 * decodes every file whose name carries the key <modeName>_hot_out_<imgId> into that field and the
 * ImageView. onDestroy recycles the static bitmap only while this screen's view still holds it,
 * and tapping the cancel image finishes the screen.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360;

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
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;

import java.io.File;

/**
 * Title:内饰热点  u--热点典
 */

public class HotImgShowActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView img_360_out_hot_img;//内饰 热点图展示ImageView
	private ImageView img_out_360_cancle;//取消图片
	private String modeName;//车型名字
	private String carName;//车辆类型名字
	private Long imgId=0L;//热点图片ID
	
	/**
	 * Static, so it outlives this activity; the next instance recycles it in onCreate and
	 * onDestroy recycles it only while this screen still shows it.
	 */
	private static Bitmap bitmap 		= 		null; 		//-- Bitmap 图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_360_out_hot_imgview);
	   	//-- 传递ID，再通过ID来匹配找到对应的图片展示
		Intent intentForRat360=getIntent();
		// A missing extra gives 0, and a missing string extra gives null, which concatenation
		// turns into the text null inside the search key and the folder path.
		imgId=intentForRat360.getLongExtra("imgId",0);
		modeName=intentForRat360.getStringExtra("modeName");
		carName=intentForRat360.getStringExtra("carName");
		
		Log.e("Msg", "Msg_hot_--->>"+imgId+";;;;;"+modeName);
		
		img_360_out_hot_img=(ImageView) findViewById(R.id.img_360_out_hot_img);
		img_out_360_cancle=(ImageView) findViewById(R.id.img_out_360_cancle);
		
		// If no file matches below, the field keeps this recycled bitmap; onDestroy's identity
		// check then skips it, because this view shows nothing.
		if (bitmap != null) {//如果之前界面有实例了。则清楚内存回收。
				bitmap.recycle();
			}
		
		//-- 加载图片
		getListFileData(getFilePath(carName));
		
		img_out_360_cancle.setOnClickListener(this);

	}

	
	/**
	 *  加载文件夹上面的基础图片
	 * @param path
	 */
	private void getListFileData(String path){
		File file = new File(path);  
		// listFiles returns null when the path is not a readable directory, which leaves the view
		// empty.
		File[] filePic = file.listFiles(); 
		if (filePic == null) {
			return;
		}
		// Each match overwrites the field and the view, so with several matches the one listed
		// last wins; listFiles gives no fixed order.
		for (int i = 0; i < filePic.length; i++) {
			File _filePictrue = filePic[i];
			final String fileName = _filePictrue.getName();//-- 获取文件名字
			String filePath = _filePictrue.getAbsolutePath();//-- 获取文件路径
			
			//-- 通过文件名字找到文件
			if (matchesHotId(fileName, modeName+"_hot_out_"+imgId)) {
				Log.e("msg", "msg--------------------------------------------------?"+filePath);
				Log.e("strings", "strings----->>>" + filePath.toString());
				//将SD卡里面的图片形成Bitmap
				bitmap = ImageUtils.decodeSampledBitmapFromResource(filePath, 650, 600);
				//-- 展示加载到ImageView中的图片
				img_360_out_hot_img.setImageBitmap(bitmap);
				}
		}
	}

	/**
	 * True when key occurs in fileName and the character right after some occurrence is either the
	 * end of the name or not a digit. For key car_hot_out_1, in car_hot_out_12.png the next
	 * character is 2, so the search moves on and returns false; in car_hot_out_1.png it is a dot,
	 * so the result is true.
	 */
	private static boolean matchesHotId(String fileName, String key) {
		int idx = fileName.indexOf(key);
		while (idx >= 0) {
			int end = idx + key.length();
			if (end >= fileName.length() || !Character.isDigit(fileName.charAt(end))) {
				return true;
			}
			// Searching again from one past the last start finds any later occurrence, including
			// overlapping ones.
			idx = fileName.indexOf(key, idx + 1);
		}
		return false;
	}

	/**
	 * 获取文件夹路径
	 * 
	 * @param carName
	 * @return
	 */

	private String getFilePath(String carName) {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Icar/" + carName + "/" + "base";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have recycled this screen's bitmap and stored its own in
		// the field before this runs; comparing against the bitmap this view holds keeps the newer
		// screen's image from being recycled.
		Drawable shown = img_360_out_hot_img.getDrawable();
		if (bitmap != null && shown instanceof BitmapDrawable
				&& ((BitmapDrawable) shown).getBitmap() == bitmap) {// -- 回收内存
			bitmap.recycle();
		}
	}


	@Override
	public void onClick(View v) {
		
		finish();//-- 销毁当前
		
	}

}
