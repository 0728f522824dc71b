/*
 * Adapts a list of LessonTmp rows for a ListView, filling each row inflated from item_lesson with
 * a title, a brief introduction, a time and an icon. The rows come either from the lessonlist
 * string array, with titles only, or from a list the caller passes in, which the adapter keeps by
 * reference. Both constructors decode the drawables in res once through initBitmap, and every row
 * then reuses those bitmaps. getView recycles rows by storing a Holder in each view's tag.
 */
package com.telnedex.iCar.saicmobile.lesson;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.LessonTmp;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LessonListAdapter extends BaseAdapter implements LessonHorizontalscrollview.OnScrollListener {

	Context context = null;
	LayoutInflater inflater = null;

	/**
	 * The order here fixes which icon a row gets: for example, row 7 takes index 7 % 5 = 2, the
	 * news icon.
	 */
	int[] res = { R.drawable.icon_anlifenxiang, R.drawable.icon_meiriyixue,
			R.drawable.icon_news, R.drawable.icon_wenjuandiaocha,
			R.drawable.icon_huodongzhaomu };

	String[] tileList = null;
	/**
	 * After construction this holds one decoded bitmap per entry of res, in the same order, shared
	 * by all rows.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * The two-argument constructor replaces this with the caller's list, so getCount and getView
	 * follow that same list object.
	 */
	List<LessonTmp> listTmp = new ArrayList<LessonTmp>();

	/**
	 * The rows are the titles of R.array.lessonlist. It is the only constructor that fills
	 * tileList.
	 */
	public LessonListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		tileList = context.getResources().getStringArray(R.array.lessonlist);
		for (String title : tileList) {
			LessonTmp lessonTmp = new LessonTmp();
			lessonTmp.setTitle(title);
			listTmp.add(lessonTmp);
		}
		// Must come after the context is stored, since initBitmap reads resources through it.
		initBitmap();
	}

	public LessonListAdapter(Context context, List<LessonTmp> listTmp) {
		this.context = context;
		this.listTmp = listTmp;
		inflater = LayoutInflater.from(context);
		initBitmap();
	}

	private void initBitmap() {
		for (int i = 0; i < res.length; i++) {
			bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
					res[i]));
		}
	}

	@Override
	public int getCount() {
		return listTmp.size();
	}

	@Override
	public Object getItem(int position) {
		return listTmp.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// With a null parent, layout parameters set on the root of item_lesson are not
			// applied.
			convertView = inflater.inflate(R.layout.item_lesson, null);
			holder = new Holder();

			holder.icon = (ImageView) convertView.findViewById(R.id.lesson_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.lesson_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.lesson_content);
			holder.date = (TextView) convertView.findViewById(R.id.lesson_date);

			// Storing the holder lets a recycled view skip the findViewById lookups in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		LessonTmp lessonTmp = listTmp.get(position);

		holder.title.setText(lessonTmp.getTitle());
		holder.content.setText(lessonTmp.getBriefIntroduction());
		holder.date.setText(lessonTmp.getTime());
		// The icon is picked by row position, cycling through the five entries in bitmaps.
		holder.icon.setImageBitmap(bitmaps.get(position % bitmaps.size()));
		return convertView;
	}

	class Holder
	{
		private LessonHorizontalscrollview scrollView;
		private ImageView icon;
		private TextView title;
		private TextView content;
		private TextView date;
	}

	@Override
	public void OnScroll(LessonHorizontalscrollview view, int l, int t, int ol,
			int ot) {
	}

	/**
	 * Slides the view left to an absolute offset of -l pixels over 500 ms, so repeated calls with
	 * the same l do not add up.
	 */
	private void animButton(View v, int l) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "translationX", -l).setDuration(500));
		animatorSet.start();
	}

}
