/*
 * A GestureImageView that adds nothing and can be created from XML through the two-argument
 * constructor.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Configuration;

import android.content.Context;
import android.util.AttributeSet;

import com.telnedex.iCar.RongWeiCar.imageView.GestureImageView;

public class MyImageView extends GestureImageView {
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
