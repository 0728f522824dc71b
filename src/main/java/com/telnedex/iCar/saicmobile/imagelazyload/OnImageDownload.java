/*
 * Callback invoked with a downloaded bitmap, its URL and the target ImageView.
 */
package com.telnedex.iCar.saicmobile.imagelazyload;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
	/**
	 * 下载成功后调用的方法
	 * 
	 */
	public void onDownloadSucc(Bitmap bitmap,String url,ImageView imageView);

}
