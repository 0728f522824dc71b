package com.telnedex.iCar.RongWeiCar.HomepageAcivity.VS;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/** The competitor thumbnails of the bottom strip: the MG adapter. */
public class HorizonviewAdapter extends com.telnedex.iCar.SAICCar.HomepageAcivity.VS.HorizonviewAdapter {
	public HorizonviewAdapter(List<Bitmap> bitmaps, Context context) {
		super(bitmaps, context);
	}
}
