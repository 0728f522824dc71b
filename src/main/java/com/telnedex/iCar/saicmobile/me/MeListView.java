package com.telnedex.iCar.saicmobile.me;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that lays out every row at full height, for use inside a scroll view. */
public class MeListView extends ListView {

	public MeListView(Context context) {
		super(context);
	}

	public MeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
