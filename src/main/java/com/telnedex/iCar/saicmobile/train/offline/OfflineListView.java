package com.telnedex.iCar.saicmobile.train.offline;

import android.content.Context;
import android.util.AttributeSet;

import com.telnedex.iCar.saicmobile.me.MeListView;

/** The notice list: every row laid out at full height inside the screen's scroll view. */
public class OfflineListView extends MeListView {

	public OfflineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
