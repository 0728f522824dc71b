package com.telnedex.iCar.RongWeiCar.imageView;

import android.content.Context;
import android.util.AttributeSet;

/** The zoomable configuration sheet of the Roewe screens: the MG view. */
public class GestureImageView extends com.telnedex.iCar.SAICCar.imageView.GestureImageView {
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
