/*
 * setMovieResource decodes the movie and stamps the start time. Each onDraw works out the frame
 * from the time since then and, while playing, asks for the next frame.
 */
package com.telnedex.iCar.SAICCar.welcome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.InputStream;

/**
 * Plays the raw GIF it is given, stretched to the view: delayRate times slower than recorded,
 * for totalTime milliseconds, then holds the last frame shown.
 */
public class MyGifView extends View {
	public int totalTime = 0;
	public int delayRate = 1;
	private Movie movie;
	private long start;

	public MyGifView(Context context) {
		super(context);
	}

	public MyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		InputStream is = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			FileUtils.closeQuietly(is);
		}
		start = SystemClock.uptimeMillis();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - start;
		boolean playing = totalTime <= 0 || elapsed < totalTime;
		if (!playing) {
			// Past totalTime the clock is frozen at totalTime, so any later redraw shows the same
			// frame; a totalTime of 0 or below plays forever.
			elapsed = totalTime;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		// Movie time is the elapsed time slowed by delayRate and wrapped by the duration (1000 ms
		// when the GIF reports none): delayRate 2, elapsed 3000 and duration 1000 give 1500 % 1000
		// = 500.
		movie.setTime((int) (elapsed / Math.max(1, delayRate) % duration));
		canvas.save();
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (playing) {
			postInvalidateOnAnimation();
		}
	}
}
