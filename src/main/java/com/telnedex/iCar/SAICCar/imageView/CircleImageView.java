/*
 * Paints a filled circle over whatever the ImageView itself draws. The circle uses the colour
 * given to setImageColor, which redraws at once so a new colour shows without another call.
 */
package com.telnedex.iCar.SAICCar.imageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round swatch filled with the colour it is given. */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public int getImageColor() {
		return paint.getColor();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle is centred and fits the shorter side: a 40 by 30 view gets radius 15 at (20,
		// 15).
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
