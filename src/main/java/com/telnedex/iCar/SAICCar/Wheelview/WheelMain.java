package com.telnedex.iCar.SAICCar.Wheelview;

import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/** The date picker of the visit-date popup: set to today when it is started. */
public class WheelMain {
	private final View timePicker;

	public WheelMain(View timePicker) {
		this.timePicker = timePicker;
	}

	public void initDateTimePicker() {
		if (timePicker instanceof DatePicker) {
			Calendar today = Calendar.getInstance();
			((DatePicker) timePicker).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
					today.get(Calendar.DAY_OF_MONTH));
		}
	}
}
