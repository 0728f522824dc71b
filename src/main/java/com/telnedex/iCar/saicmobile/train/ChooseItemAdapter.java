/*
 * Builds one centred TextView per label string and colours it by whether its position equals the
 * single selected index; setSeclection stores that index and redraws the grid.
 */
package com.telnedex.iCar.saicmobile.train;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The grid of filter labels; the selected one is highlighted. */
public class ChooseItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> items;
	/**
	 * -1 matches no position, so every label stays grey until setSeclection is first called.
	 */
	private int selection = -1;

	public ChooseItemAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setSeclection(int position) {
		selection = position;
		// Makes the grid call getView again, so both the old and the new selection are repainted.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled label is reused as it is, so the colours below must be set on every call and
		// not only for the selected position.
		TextView label = convertView == null ? new TextView(context) : (TextView) convertView;
		label.setGravity(Gravity.CENTER);
		label.setPadding(8, 16, 8, 16);
		label.setText(items.get(position));
		boolean selected = position == selection;
		label.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
		label.setBackgroundColor(selected ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.rgb(0xEE, 0xEE, 0xEE));
		return label;
	}
}
