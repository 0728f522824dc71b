/*
 * Supplies rows for a list of courses, inflating a fresh row view on each getView call and
 * ignoring convertView. Position 1 is a separator row built from item_line that shows only the
 * text given to setTime. Every other position shows the course image loaded by Picasso, plus the
 * course title over a translucent black band except at position 0.
 */
package com.telnedex.iCar.saicmobile.train;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrainListAdapter extends BaseAdapter {
	Context context = null;
	LayoutInflater inflater = null;
	/**
	 * Backing list, read directly by getCount and getItem; the position indexes it for every row,
	 * so it must hold at least as many entries as rows shown.
	 */
	List<ResCourse> resCourses = null;
	/**
	 * Null until setTime is called; a new value appears only when the separator row is next built
	 * by getView.
	 */
	private String time = null;

	public TrainListAdapter(Context context, List<ResCourse> resCourses) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.resCourses = resCourses;
	}

	@Override
	public int getCount() {
		return resCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return resCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// For position 1 the holder gets no ImageView, and tvtitle points at the time label
		// instead of a title.
		if (position != 1) {
			convertView = inflater.inflate(R.layout.item_notice, null);
			holder = new Holder();
			holder.view = (ImageView) convertView.findViewById(R.id.item_image);
			holder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
		} else if (position == 1) {
			convertView = inflater.inflate(R.layout.item_line, null);
			holder = new Holder();
			holder.tvtitle = (TextView) convertView.findViewById(R.id.time);
		}
		if (position != 1) {
			if (position == 0) {
				// title可以是透明的
				holder.tvtitle.setBackgroundColor(Color.argb(0, 0, 0, 0));
				holder.tvtitle.setText("");
			} else {
				// Alpha 120 of 255 makes the title band about 47% opaque black.
				holder.tvtitle.setBackgroundColor(Color.argb(120, 0, 0, 0));
				holder.tvtitle.setText(resCourses.get(position).getTitle());
			}
			// The same default picture shows while the image loads and again if the load fails.
			Picasso.with(context).load(resCourses.get(position).getImageUrl())
					.placeholder(R.drawable.pic_default)
					.error(R.drawable.pic_default).into(holder.view);
		} else {
			holder.tvtitle.setText(time);
		}
		return convertView;
	}
	
	public void setTime(String time){
		this.time = time;
	}

	class Holder {
		ImageView view;
		TextView tvtitle;
	}
}
