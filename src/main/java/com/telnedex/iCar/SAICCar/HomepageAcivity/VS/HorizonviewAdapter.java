/*
 * Feeds a list widget thumbnails from a list of bitmaps, one ImageView per item, reusing a
 * recycled ImageView when one is handed back. The list is held by reference, so the count and
 * images follow it at each call.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.VS;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** The competitor thumbnails of the bottom strip, one image each. */
public class HorizonviewAdapter extends BaseAdapter {
	private final List<Bitmap> bitmaps;
	private final Context context;

	public HorizonviewAdapter(List<Bitmap> bitmaps, Context context) {
		this.bitmaps = bitmaps;
		this.context = context;
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convert view, or one that is not an ImageView, is replaced by a new ImageView.
		ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Set on every call, because a reused view still shows its earlier bitmap.
		thumbnail.setImageBitmap(bitmaps.get(position));
		return thumbnail;
	}
}
