/*
 * Binds a list of micro-course records to ListView rows, inflating the row layout only when no
 * recycled view is offered and caching its child views in a Holder kept as the view's tag. For
 * each row, getView fills in the title, time, digest, average score and click count, then has
 * Picasso load the title image into the row's ImageView. The constructor keeps the caller's list
 * by reference, so changes to that list show after notifyDataSetChanged.
 */
package com.telnedex.iCar.saicmobile.lesson.caseshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CaseShareListAdapter extends BaseAdapter {
	int[] res = { R.drawable.btn_sales, R.drawable.btn_peixun,
			R.drawable.btn_class, R.drawable.btn_my, };
	Context context = null;
	LayoutInflater inflater = null;
	View pagerView = null;
	/**
	 * The constructor replaces this default list, so the list passed in must be non-null because
	 * getCount calls size on it.
	 */
	private List <ResMicroCourse> listMicroCourses = new ArrayList<ResMicroCourse>();
	private ImageDownloader mDownloader;
	
	public CaseShareListAdapter(Context context,List<ResMicroCourse> listMicroCourse) {
		this.context = context;
		mDownloader = new ImageDownloader();
		this.listMicroCourses = listMicroCourse;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.listMicroCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return listMicroCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so a row's id shifts when items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_news, null);
			holder = new Holder();
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			
			holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.iv_small_pic = (ImageView) convertView.findViewById(R.id.iv_small_pic);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_click_num = (TextView) convertView.findViewById(R.id.tv_click_num);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The same holder is reused across positions, so every field is set on each call to clear
		// the values of the row's previous item.
		ResMicroCourse resMicroCourse = listMicroCourses.get(position);
		holder.tv_item_title.setText(resMicroCourse.getTitle());
		holder.tv_item_time.setText(resMicroCourse.getDateTime());
		holder.tv_news_title.setText(resMicroCourse.getDigeset());
		// Both a Java null and the literal text "null" count as missing, so a score sent as "null"
		// shows as "0".
		if (resMicroCourse.getAvgScore()!=null&&!"null".equals(resMicroCourse.getAvgScore())) {
			holder.tv_level.setText(resMicroCourse.getAvgScore());
		} else {
			holder.tv_level.setText("0");
		}
		if (resMicroCourse.getClickCount()!=null&&!"null".equals(resMicroCourse.getClickCount())) {
			// For example, a click count of "12" shows as 点击量12次.
			holder.tv_click_num.setText("点击量"+resMicroCourse.getClickCount()+"次");
		} else {
			holder.tv_click_num.setText("点击量"+"0"+"次");
		}
		holder.item_image.setBackgroundResource(R.drawable.noticedefault);
		// Picasso drops any pending request on this recycled ImageView before starting a new one,
		// so an earlier row's image does not arrive late into this row.
		Picasso.with(context)
		  .load(resMicroCourse.getTitleImgUrl())
		  .placeholder(R.drawable.noticedefault)
		  .error(R.drawable.noticedefault)
		  .into(holder.item_image);
		return convertView;
	}

	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	class Holder {
		private TextView tv_item_title;
		private TextView tv_item_time;
		private TextView tv_news_title;
		private TextView tv_level;
		private TextView tv_click_num;
		private ImageView item_image;
		private ImageView iv_small_pic;
	}

}
