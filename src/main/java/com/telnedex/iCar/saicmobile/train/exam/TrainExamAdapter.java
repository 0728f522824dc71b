/*
 * Serves a fixed number of rows from parallel arrays indexed by position. getCount uses the length
 * of title, so every other array needs at least that many entries. getView inflates the row layout
 * only when no view is recycled, keeps its three text views in a Holder stored as the view's tag,
 * and fills the third one from score or from state according to the tag flag.
 */
package com.telnedex.iCar.saicmobile.train.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnedex.iCar.R;

/**
 * The fixed exam rows of the exam list screen. Tag false shows the open exams with their state,
 * tag true the attended ones with their score.
 */
public class TrainExamAdapter extends BaseAdapter {
	Context context = null;
	LayoutInflater inflater = null;
	boolean tag = false;
	String[] title = { "产品知识考试", "销售流程考试", "售后服务考试" };
	String[] time = { "2016-05-10 09:00", "2016-05-12 14:00", "2016-05-20 10:00" };
	String[] state = { "可以考试", "尚未开考", "考试结束" };
	String[] score = { "92分", "85分", "78分" };

	public TrainExamAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not notify the list, so rows already on screen keep the old column until getView runs
	 * for them again.
	 */
	public void setTag(boolean tag) {
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_train_exam, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_exam_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_exam_time);
			holder.state = (TextView) convertView.findViewById(R.id.tv_exam_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(title[position]);
		holder.time.setText(time[position]);
		// The same text view shows either column, so both layouts share one field and no view is
		// hidden or shown.
		holder.state.setText(tag ? score[position] : state[position]);
		return convertView;
	}

	class Holder {
		TextView title;
		TextView time;
		TextView state;
	}
}
