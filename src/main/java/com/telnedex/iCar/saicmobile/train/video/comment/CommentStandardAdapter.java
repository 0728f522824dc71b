/*
 * Provides one list row per scoring criterion, each with the criterion's name and a rating bar.
 * getView only sets the name, so the bar's rating lives in the row view itself, and
 * CommentActivity reads it back from the ListView's child views. Rows are reused through a
 * ViewHolder stored in the view's tag.
 */
package com.telnedex.iCar.saicmobile.train.video.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.Score;
import com.telnedex.iCar.saicmobile.json.model.Icar.ScoreItem;
import com.telnedex.iCar.saicmobile.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentStandardAdapter extends BaseAdapter {

	/**
	 * Replaced by the caller's list in the constructor; the row count and order follow it.
	 */
	private List<ScoreItem> listScoreItem = new ArrayList<ScoreItem>();
	private List<Score> listScore = new ArrayList<Score>();
	/**
	 * Overwritten by each getView call; it holds only the item for the row bound most recently.
	 */
	private ScoreItem scoreItem;
	private Context context;

	public CommentStandardAdapter(Context context,
			List<ScoreItem> listScoreItem, List<Score> listScore) {

		this.context = context;
		this.listScoreItem = listScoreItem;
		this.listScore = listScore;

	}

	@Override
	public int getCount() {
		return listScoreItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listScoreItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vHolder = null;

		// Inflates and caches the row's views only when there is no recycled view. A recycled view
		// keeps whatever rating its bar already shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_comment_standard, null);
			vHolder = new ViewHolder();

			vHolder.tv_commet_standard = (TextView) convertView
					.findViewById(R.id.tv_commet_standard);
			vHolder.ratintBar = (MyRatingBar) convertView
					.findViewById(R.id.ratintBar);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		scoreItem = listScoreItem.get(position);
		vHolder.tv_commet_standard.setText(scoreItem.getName());

		return convertView;
	}

	/**
	 * Cached lookups of one row's name text view and rating bar.
	 */
	public class ViewHolder {
		private TextView tv_commet_standard;
		private MyRatingBar ratintBar;
	}

}
