package com.telnedex.iCar.RongWeiCar.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The Roewe screens' progress bar: the MG one. */
public class MyProgressBar extends com.telnedex.iCar.SAICCar.utils.MyProgressBar {
	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
