/*
 * GestureImageView subclass with only the layout-inflation constructor, which passes the context
 * and attributes straight through.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Configuration;

import android.content.Context;
import android.util.AttributeSet;

import com.telnedex.iCar.SAICCar.imageView.GestureImageView;

public class MyImageView extends GestureImageView{

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
