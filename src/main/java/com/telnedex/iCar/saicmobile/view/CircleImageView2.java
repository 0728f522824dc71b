/*
 * onDraw renders the drawable into a new square bitmap on each draw, uses that bitmap as a shader,
 * and fills a circle centred in the padded area, so the corners outside the circle are left
 * undrawn. When there is no drawable, or the padding leaves no room, ImageView's own drawing is
 * used instead.
 */
package com.telnedex.iCar.saicmobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar: draws its image cropped to the largest circle that fits inside the padding.
 */
public class CircleImageView2 extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView2(Context context) {
		super(context);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Uses the smaller side. For example, a padded area of 200 by 120 gives size 120, and the
		// translate below moves the square (200 - 120) / 2 = 40 pixels in from the left padding.
		int size = Math.min(width, height);
		if (drawable == null || size <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		// Puts back the drawable's own bounds so that stretching it to the square does not carry
		// over to other draws of the same drawable.
		drawable.setBounds(bounds);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = size / 2f;
		canvas.save();
		canvas.translate(getPaddingLeft() + (width - size) / 2f, getPaddingTop() + (height - size) / 2f);
		canvas.drawCircle(radius, radius, radius, paint);
		canvas.restore();
	}
}
