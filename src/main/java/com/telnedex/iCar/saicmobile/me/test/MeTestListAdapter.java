/*
 * Adapts a list of exam items to list rows, showing each exam's title, duration, score, cover
 * image and an availability label. getView inflates a row once, stores its child views in a Holder
 * set as the row's tag, and reuses them when the list recycles that row. The label comes from
 * comparing the current-time string given to the constructor with each exam's start and end
 * strings, so one adapter judges every row against the same moment.
 */
package com.telnedex.iCar.saicmobile.me.test;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.Exam_Question_Items;
import com.telnedex.iCar.saicmobile.lesson.LessonHorizontalscrollview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MeTestListAdapter extends BaseAdapter implements LessonHorizontalscrollview.OnScrollListener {
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the adapter
	 * reads that same list rather than a copy.
	 */
	private List<Exam_Question_Items> listExams = new ArrayList<Exam_Question_Items>();
	Context context = null;
	LayoutInflater inflater = null;


	boolean tag = false;

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	private String mCurrentTime=null;

	public MeTestListAdapter(Context context,List<Exam_Question_Items> listExams,String currentTime) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listExams=listExams;
		this.mCurrentTime=currentTime;
	}

	@Override
	public int getCount() {
		return listExams.size();
	}

	@Override
	public Object getItem(int position) {
		return listExams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	class Holder {
		public ImageView icon;
		TextView title;
		TextView tv_score;
		TextView tv_test_score;
		TextView tv_time;
		LessonHorizontalscrollview scrollView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A null view means a fresh row: it is inflated and its children are looked up once. A
		// recycled row instead gets its cached Holder back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_me_test_list_item, null);
			holder = new Holder();
			holder.icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.title = (TextView) view.findViewById(R.id.tv_title_me);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
			holder.tv_test_score = (TextView) view.findViewById(R.id.tv_test_score);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		Exam_Question_Items listExam = listExams.get(position);
		// An exam already marked answered is always labelled available, whatever the time.
		// Otherwise the times are compared as strings, so current, start and end must share one
		// fixed-width, zero-padded format for string order to match time order. A current time
		// equal to start or end falls through to "available", so both bounds are inclusive.
		// mCurrentTime must be non-null once any row reaches this comparison.
		if (listExam.getIsMakeAnswer())
		{
			holder.tv_test_score.setText("可以考试");
		}else if(mCurrentTime.compareTo( listExam.getStart_time())<0)
		{
			holder.tv_test_score.setText("尚未开考");
		} else if(mCurrentTime.compareTo( listExam.getEnd_time())>0){
			holder.tv_test_score.setText("考试结束");
		}else{
			holder.tv_test_score.setText("可以考试");
		}

		holder.title.setText(listExam.getExamTitle());
		// A null duration, an empty one, or the literal four-letter text null all give a blank
		// time field.
		if (listExam.getDuration()== null || "null".equals(listExam.getDuration())|| "".equals(listExam.getDuration()))
		{
			holder.tv_time.setText("");
		}else{
			holder.tv_time.setText(listExam.getDuration());
		}

		holder.tv_score.setText(listExam.getScore() + "");
		// The default drawable is set as the background and also used as Picasso's placeholder and
		// error image. A recycled row therefore shows the default picture, not the previous
		// exam's, while loading or after a failed load.
		holder.icon.setBackgroundResource(R.drawable.noticedefault);
		Picasso.with(context)
				.load(listExam.getImageUrl())
				.placeholder(R.drawable.noticedefault)
				.error(R.drawable.noticedefault)
				.into(holder.icon);
		return view;
	}

	private void animButton(View v, int l) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(v, "translationX", -l).setDuration(500));
		set.start();
	}
	@Override
	public void OnScroll(LessonHorizontalscrollview view, int left, int top,
						 int oldLeft, int oldTop) {
	}


}
