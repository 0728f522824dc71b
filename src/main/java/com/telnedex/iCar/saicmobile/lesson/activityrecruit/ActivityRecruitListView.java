/*
 * A plain ListView subclass with no added behaviour; its two constructors cover creation in code
 * and inflation from layout XML.
 */
package com.telnedex.iCar.saicmobile.lesson.activityrecruit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of recruitment activities in activity_activity_recruit. */
public class ActivityRecruitListView extends ListView {

	public ActivityRecruitListView(Context context) {
		super(context);
	}

	public ActivityRecruitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
