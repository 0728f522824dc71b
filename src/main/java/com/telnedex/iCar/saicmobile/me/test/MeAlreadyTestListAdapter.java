/*
 * Binds a list of exam items to list rows. Each row shows the exam title, its duration, the full
 * score, an image and the user's own result. Row views are reused through a holder stored as the
 * view's tag. The constructor keeps the caller's list itself, so a caller can append to that list
 * and call notifyDataSetChanged to show new rows without building a new adapter.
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

/*
 * 我已参加的考试Adapter
 * 
 */
public class MeAlreadyTestListAdapter extends BaseAdapter implements LessonHorizontalscrollview.OnScrollListener{
	/**
	 * Always replaced by the constructor argument; a null list passed in would make getCount throw
	 * a NullPointerException.
	 */
	private List<Exam_Question_Items> listExams = new ArrayList<Exam_Question_Items>();
	Context context = null;
	LayoutInflater inflater = null;
	
	public MeAlreadyTestListAdapter(Context context, List<Exam_Question_Items> listExams) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listExams = listExams;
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
		// The row id is simply the position, so ids change whenever rows are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and the findViewById lookups run only when there is no recycled row; a
		// recycled row gets its views back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_me_test_list_item, null);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title_me);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_test_score = (TextView) convertView.findViewById(R.id.tv_test_score);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		Exam_Question_Items listExam = listExams.get(position);

		// Null, empty or the literal text "null" means no result yet, "-1" means opened but not
		// submitted, and any other value is shown followed by the points suffix.
		if (listExam.getGetScore() != null && !"".equals(listExam.getGetScore()) && !"null".equals(listExam.getGetScore())) {
			if ("-1".equals(listExam.getGetScore())) {
				holder.tv_test_score.setText("已打开未提交");
			}else{
				holder.tv_test_score.setText(listExam.getGetScore()+"分");
			}
		}else {
			holder.tv_test_score.setText("等候考试分数");
		}
		
		holder.title.setText(listExam.getExamTitle());
		// The text is cleared when there is no duration, so a recycled row does not keep the
		// previous item's duration.
		if (listExam.getDuration() != null && !"null".equals(listExam.getDuration()) && !"".equals(listExam.getDuration())) {
			holder.tv_time.setText(listExam.getDuration());
		}else {
			holder.tv_time.setText("");
		}
		// Concatenating with an empty string turns the full-score value into text whatever its
		// type.
		holder.tv_score.setText(listExam.getScore()+"");
		holder.icon.setBackgroundResource(R.drawable.noticedefault);
		// Picasso shows the same default drawable while the image loads and if it fails, and a new
		// request into a recycled ImageView replaces that view's earlier one.
		Picasso.with(context).load(listExam.getImageUrl()).placeholder(R.drawable.noticedefault).error(R.drawable.noticedefault).into(holder.icon);
		return convertView;
	}

	@Override
	public void OnScroll(LessonHorizontalscrollview scrollView, int l, int t,
			int oldl, int oldt) {
	}
	
	/**
	 * 将View向左平移l个像素
	 * 
	 * @param v
	 */
	private void animButton(View v,int l) {
		// An ObjectAnimator given a single value animates from the view's current translationX to
		// -l, so calling this again moves the view from wherever it already is.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX",
				new float[] { -l }
				).setDuration(500));
		animatorSet.start();
	}
	
	/**
	 * Caches one row's child views so that getView avoids repeated lookups.
	 */
	class Holder {
		ImageView icon;
		TextView title;
		TextView tv_time;
		TextView tv_score;
		TextView tv_test_score;
		LessonHorizontalscrollview scrollView;

	}
}
