/*
 * Binds a list of training records to rows that show the name, description, start date and image,
 * plus an optional score and comment icon. The tag flag, set through setTag, decides per bind
 * whether the score and comment icon are shown, so a change shows up on the next getView. Tapping
 * the comment icon reads the row position back from the view's tag, looks up that training and
 * opens CommentActivity. It tells that screen whether a stored comment already exists for the
 * current account. Rows reuse a Holder kept in the convert view's tag.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DBComment;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.LessonHorizontalscrollview;
import com.telnedex.iCar.saicmobile.train.video.comment.CommentActivity;
import com.telnedex.iCar.saicmobile.util.DateFormat;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OffLineListAdapter extends BaseAdapter implements LessonHorizontalscrollview.OnScrollListener {
	Context context=null;
	LayoutInflater inflater=null;
	boolean tag=false;
  
	int[] res = { R.drawable.icon_huodongzhaomu,
			      R.drawable.icon_anlifenxiang, 
			      R.drawable.icon_meiriyixue,
			      R.drawable.icon_wenjuandiaocha };
	private ImageDownloader imageDownloader=new ImageDownloader();
	
	/**
	 * Overwritten on every getView call with a copy of the row being bound.
	 */
	private ResTraining resTraining;
	private List<ResTraining> listResTraining=new ArrayList<ResTraining>();
	private DBComment dbComment=null;
	
	private Gson gson = new Gson();
	
	/**
	 * Starts with an empty list and no DBComment, so no rows appear with this constructor.
	 */
	public OffLineListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public OffLineListAdapter(Context context,List<ResTraining> listResTraining) {
		this.context = context;
		// The caller's list is kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.listResTraining=listResTraining;
		this.inflater = LayoutInflater.from(context);
		this.dbComment=new DBComment(context);
	}
		
	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
	
	public int getCount() {
		return listResTraining.size();
	}

	public Object getItem(int position) {
		return  listResTraining.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			// Inflating with a null parent means layout params from the item's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_offline, null);

			holder = new Holder();
			/*** 初始化view */
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.lesson_icon);
			holder.title = (TextView) convertView.findViewById(R.id.lesson_title);
			holder.content = (TextView) convertView.findViewById(R.id.lesson_content);
			holder.date = (TextView) convertView.findViewById(R.id.lesson_date);
			holder.iv_comment= (ImageView) convertView.findViewById(R.id.img_news_item);
			holder.score= (TextView) convertView.findViewById(R.id.lesson_score);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Serializing to JSON and parsing again gives a separate copy of the item for this bind.
		resTraining=gson.fromJson(gson.toJson(listResTraining.get(position)), ResTraining.class);
		
		if (isTag()==true) {
			// The click handler reads the position from this tag, so a recycled row opens the item
			// it shows now.
			holder.iv_comment.setTag(position);
			holder.iv_comment.setVisibility(View.VISIBLE);
			holder.score.setVisibility(View.VISIBLE);
			// A null or empty score clears the text. Otherwise the unit is appended, so a score of
			// 85 shows "85分".
			if (resTraining.getScore()==null||"".equals(resTraining.getScore())) {
				holder.score.setText("");	
			}else {
				holder.score.setText(resTraining.getScore()+"分");	
			}
			holder.iv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str=String.valueOf(v.getTag());
					int position=Integer.parseInt(str);
					showCommtent(position);
					
				}
			});
		}else {
			holder.score.setVisibility(View.GONE);
			// INVISIBLE keeps the icon's space in the layout, while GONE removes the score's
			// space.
			holder.iv_comment.setVisibility(View.INVISIBLE);
		}

		holder.title.setText(resTraining.getTrainingName());
		holder.content.setText(resTraining.getTrainDesc());
		// If the date conversion fails, the date text is cleared.
		try {
			holder.date.setText(DateFormat.convent_yyyyMMddstr(resTraining.getStart()));
		} catch (Exception e) {
			e.printStackTrace();
			holder.date.setText("");
		}
		
		holder.icon.setBackgroundResource(R.drawable.noticedefault);
		// Picasso shows the default drawable while the image loads and again if loading fails.
		Picasso.with(context).load(resTraining.getImgageUrl()).placeholder(R.drawable.noticedefault).error(R.drawable.noticedefault).into(holder.icon);
		return convertView;
	}
	
	
	
	class Holder {
		LessonHorizontalscrollview scrollView;
		RoundedImageView icon;
		TextView title;
		TextView content;
		TextView date;
		TextView score;
		ImageView iv_comment;
	}

	/*** 滑动监听事件 */
	@Override
	public void OnScroll(LessonHorizontalscrollview view, int dx, int dy,
			int oldx, int oldy) {
		
	}
	private void showCommtent(int position){
		ResTraining resTraining=listResTraining.get(position);
		// An existing stored comment for this tid and account sets flag_activity to true.
		boolean flag=dbComment.queryComment(resTraining.getTid()+"", "trainId", "0", Constant.account,"");
		Intent intent=new Intent(context,CommentActivity.class);
		intent.putExtra("resTraining", resTraining);
		if (flag==true) {
			intent.putExtra("flag_activity", true);
		}else {
			intent.putExtra("flag_activity", false);
		}
		// This method sets "falge" to true on every launch.
		intent.putExtra("falge", true);
		context.startActivity(intent);
	}
}
