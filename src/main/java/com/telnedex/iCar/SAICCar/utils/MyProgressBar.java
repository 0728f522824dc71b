/*
 * Keeps a percentage string in step with the progress and draws it centred over the bar, after the
 * bar itself.
 */
package com.telnedex.iCar.SAICCar.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar (0-100) that writes its percentage over the bar. */
public class MyProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "0%";

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
		paint.setColor(0xff000000);
		paint.setTextSize(24);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Integer percent of max, with max read as at least 1 so it never divides by zero:
		// progress 50 of max 200 gives 50 * 100 / 200 = 25%.
		text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		// postInvalidate lets progress be set from a background thread.
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, paint);
	}
}
