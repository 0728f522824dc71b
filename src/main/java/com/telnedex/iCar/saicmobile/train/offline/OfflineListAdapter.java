/*
 * Backs a list of training notices: each row shows the notice image loaded by Picasso, with a
 * default drawable as placeholder and on error, and the title view hidden. getView reuses rows
 * through a Holder kept in the view tag and binds a fresh click listener for the row's position. A
 * click on a notice whose train id is not Long.MIN_VALUE copies its title and content into a
 * ResMicroCourse and opens OfflineDetailActivity.
 */
package com.telnedex.iCar.saicmobile.train.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListTrainingNotice;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.lesson.LessonHorizontalscrollview;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfflineListAdapter extends BaseAdapter implements LessonHorizontalscrollview.OnScrollListener {
	Context context = null;
	List<ResListTrainingNotice.Notice> notices;
	LayoutInflater inflater = null;

	ImageDownloader mDownloader = null;


	public OfflineListAdapter(Context context, List<ResListTrainingNotice.Notice> notices) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;

		mDownloader = new ImageDownloader();

	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows list order rather than identifying a notice.
		return position;
	}

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class Holder {
		ImageView icon;
		TextView title;
		TextView date;
		TextView content;
		LessonHorizontalscrollview scrollView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_notice, null);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.tvtitle);
			// Set once when the row is created, because a recycled row keeps its background; alpha
			// 120 of 255 gives a translucent black band.
			holder.title.setBackgroundColor(Color.argb(120, 0, 0, 0));

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The text is still bound even though the next line hides the title.
		holder.title.setText(notices.get(position).getTitle());
		holder.title.setVisibility(View.GONE);
		holder.icon.setBackgroundResource(R.drawable.bg);
		// Picasso cancels any earlier request on this ImageView, so a recycled row does not later
		// receive the previous notice's image.
		Picasso.with(context)
				.load(notices.get(position).getImgeUrl())
				.placeholder(R.drawable.bg)
				.error(R.drawable.bg)
				.into(holder.icon);

		// A new listener is bound on each call so that the captured position matches the row's
		// current notice.
		convertView.setOnClickListener(new GotoOfflineTrainDetail(position));
		return convertView;
	}

	class GotoOfflineTrainDetail implements View.OnClickListener {
		private int position;

		public GotoOfflineTrainDetail(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Clicks on notices whose train id equals Long.MIN_VALUE do nothing.
			if(notices.get(position).getTrainId() != Long.MIN_VALUE){
				ResMicroCourse resMicroCourse = new ResMicroCourse();
				resMicroCourse.setTitle(notices.get(position).getTitle());
				// The notice content is used as both the content URL and the original URL.
				resMicroCourse.setContentUrl(notices.get(position).getContent());
				resMicroCourse.setOrginalUrl(notices.get(position).getContent());

				Bundle bundle = new Bundle();
				// The course travels to the detail screen as a Serializable extra under this key.
				bundle.putSerializable("resMicroCourse", resMicroCourse);

				Intent intent  = new Intent(context, OfflineDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		}

	}

	/**
	 * Scroll events need no handling here.
	 */
	@Override
	public void OnScroll(LessonHorizontalscrollview scrollView, int dx, int dy, int oldx, int oldy) {
	}
}
