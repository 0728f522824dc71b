/*
 * Keeps one matrix that apply rebuilds from the zoom scale, the finger offset x/y and the view
 * width. Setters, size changes, new bitmaps and gestures all call apply. A pinch changes scale
 * through the ScaleGestureDetector, and one finger drags the offset.
 */
package com.telnedex.iCar.SAICCar.imageView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers, from the starting scale, and scrolls with one; its
 * vertical centre starts at the starting y position, so its top edge is half its scaled height
 * above that, and it is centred across.
 */
public class GestureImageView extends ImageView {
	private final Matrix imageMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float startingScale = 1f;
	private float scale = 1f;
	private float startingPositionY = 0f;
	private float x, y, lastX, lastY;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Zooming out stops at startingScale; zooming in has no upper bound.
				scale = Math.max(startingScale, scale * detector.getScaleFactor());
				apply();
				return true;
			}
		});
	}

	public void setStartingScale(float startingScale) {
		this.startingScale = startingScale;
	}

	public void setScale(float scale) {
		this.scale = scale;
		apply();
	}

	public void setStartingPositionY(float startingPositionY) {
		this.startingPositionY = startingPositionY;
		// A new starting position drops the vertical drag offset but keeps the horizontal one.
		y = 0;
		apply();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first. While two fingers are down the pointer count is not
		// 1, so a pinch never also drags.
		scaleDetector.onTouchEvent(event);
		if (event.getPointerCount() == 1) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				x += event.getX() - lastX;
				y += event.getY() - lastY;
				apply();
			}
			// lastX/lastY are taken on every single-finger event, the touch-down too, so the first
			// move's delta is measured from where the finger landed.
			lastX = event.getX();
			lastY = event.getY();
		}
		return true;
	}

	private void apply() {
		if (getDrawable() == null) {
			return;
		}
		imageMatrix.setScale(scale, scale);
		// Centres the scaled width: a 1080-wide view and a 500-wide image at scale 2 give left =
		// (1080 - 1000) / 2 = 40.
		float left = (getWidth() - getDrawable().getIntrinsicWidth() * scale) / 2f;
		imageMatrix.postTranslate(left + x, startingPositionY - getDrawable().getIntrinsicHeight() * scale / 2f + y);
		setImageMatrix(imageMatrix);
	}

	@Override
	public void setImageBitmap(android.graphics.Bitmap bm) {
		super.setImageBitmap(bm);
		apply();
	}
}
