package com.telnedex.iCar.saicmobile.home;

import android.content.Context;
import android.util.AttributeSet;

/** The round colour swatch of the Roewe colour bars: the MG showroom's swatch. */
public class CircleImageView1 extends com.telnedex.iCar.SAICCar.imageView.CircleImageView {
	public CircleImageView1(Context context) {
		super(context);
	}

	public CircleImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
