package com.telnedex.iCar.SAICCar.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;

/**
 * The showroom's progress dialog: a spinning image, or the progress bar myprogressBar, with a
 * message. dialog is the one shown last.
 */
public class CustomProgress extends Dialog {
	public static CustomProgress dialog;

	protected CustomProgress(Context context) {
		super(context, R.style.icar_custom_progress);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dialog = new CustomProgress(context);
		open(dialog, R.layout.icar_custom_progress, message, cancelable, cancelListener);
		return dialog;
	}

	/** Sets the layout and message of a progress dialog and shows it. */
	protected static void open(Dialog progress, int layout, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		progress.setContentView(layout);
		TextView text = (TextView) progress.findViewById(R.id.message);
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		ImageView spinner = (ImageView) progress.findViewById(R.id.spinnerImageView);
		if (spinner.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) spinner.getBackground()).start();
		}
		progress.setCancelable(cancelable);
		progress.setOnCancelListener(cancelListener);
		progress.getWindow().getAttributes().gravity = Gravity.CENTER;
		progress.show();
	}
}
