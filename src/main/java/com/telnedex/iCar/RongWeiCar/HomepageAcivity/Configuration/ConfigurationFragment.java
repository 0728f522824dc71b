/*
 * Shows the current model's configuration sheet, read from the downloaded base folder, in a zoom
 * view fitted to the screen's width. onCreateView recycles any sheet the static bitmap still
 * holds, then init decodes the new one and sets scale and start position; onDestroy recycles it
 * again.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Configuration;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.imageView.GestureImageView;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;

/** The model's configuration sheet from its base package, zoomable, as the MG module shows it. */
public class ConfigurationFragment extends Fragment {
	private GestureImageView img_configuration;
	/**
	 * Static, so a new fragment can recycle the sheet an earlier one left before decoding its own.
	 */
	private static Bitmap bitmap_config;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_homepage_configuration, null);
		if (bitmap_config != null) {
			bitmap_config.recycle();
		}
		init(view);
		return view;
	}

	private void init(View view) {
		img_configuration = (GestureImageView) view.findViewById(R.id.img_configuration);
		// Reads <download path>/<currentCarType>/base/<modeName>_config.png, asking the decoder
		// for 512 by 512.
		bitmap_config=ImageUtils.decodeSampledBitmapFromResource(getFilePath()+"/"+BaseConfig.modeName+"_config"+".png",512, 512);
		// Fits 512 pixels to the screen width: a width of 1024 gives 2.0, a start scale of 1.8,
		// and a start Y of half the height at 1.8.
		float scale = BaseConfig.wm_wight/512.0f;
		img_configuration.setStartingScale(scale*0.9f);
		img_configuration.setScale(scale);
		img_configuration.setStartingPositionY(bitmap_config.getHeight()*scale*0.9f/2.0f);
		img_configuration.setImageBitmap(bitmap_config);
	}
	
	private String getFilePath() {
		return FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bitmap_config != null) {
			bitmap_config.recycle();
		}
	
	}
}
