package com.telnedex.iCar.RongWeiCar.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.telnedex.iCar.R;

/** The Roewe screens' progress dialog: the MG one, its bar a Roewe MyProgressBar. */
public class CustomProgress extends com.telnedex.iCar.SAICCar.utils.CustomProgress {
	public static CustomProgress dialog;

	protected CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dialog = new CustomProgress(context);
		open(dialog, R.layout.customprogress, message, cancelable, cancelListener);
		return dialog;
	}
}
