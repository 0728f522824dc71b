package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of offline courses on OffLessonActivity's layout. */
public class OffLineListView extends ListView {

	public OffLineListView(Context context) {
		super(context);
	}

	public OffLineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
