package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Picture;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/** The gallery pages, one image view a page: the MG adapter. */
public class PictureAdapter extends com.telnedex.iCar.SAICCar.HomepageAcivity.Picture.PictureAdapter {
	public PictureAdapter(Context context, List<ImageView> imageViews) {
		super(context, imageViews);
	}
}
