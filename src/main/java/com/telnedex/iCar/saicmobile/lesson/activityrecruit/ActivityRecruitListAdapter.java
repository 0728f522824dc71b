/*
 * Binds ResMicroCourse items to rows inflated from item_news. Each row shows the item's digest as
 * its text and passes the item's title image URL to the loader twice, once for the large view and
 * once for the thumbnail, with pic_default as the fallback drawable. Rows are recycled through a
 * Holder stored in the view's tag. A single AsyncImageLoader per adapter serves every row.
 */
package com.telnedex.iCar.saicmobile.lesson.activityrecruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecruitListAdapter extends BaseAdapter {	
	Context context = null;
	LayoutInflater inflater = null;
	View pagerView = null;
	/**
	 * The constructor replaces this with the caller's list, the same object
	 * ActivityRecruitActivity indexes on click.
	 */
	private List<ResMicroCourse> listMicroCourses = new ArrayList<ResMicroCourse>();
	/**
	 * One loader instance shared by every row of this adapter.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	int[] res = { R.drawable.btn_sales, R.drawable.btn_peixun,
			R.drawable.btn_class, R.drawable.btn_my };


	public ActivityRecruitListAdapter(Context context, List<ResMicroCourse> list) {
		this.context = context;
		this.listMicroCourses = list;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return listMicroCourses.size();
	}

	@Override
	public Object getItem(int positon) {
		return listMicroCourses.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return positon;
	}

	@Override
	public View getView(int positon, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			// Inflated with a null parent, so layout parameters on the root of item_news are not
			// applied.
			view = inflater.inflate(R.layout.item_news, null);
			holder = new Holder();

			holder.item_image = (ImageView) view.findViewById(R.id.item_image);
			holder.tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
			holder.iv_small_pic = (ImageView) view.findViewById(R.id.iv_small_pic);


			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		ResMicroCourse r = listMicroCourses.get(positon);

		// The row text comes from getDigeset, not from the item's title.
		holder.tv_news_title.setText(r.getDigeset());
		
		//大图
		asyncImageLoader.loadDrawable(r.getTitleImgUrl(), holder.item_image, R.drawable.pic_default);			
		
		//缩略图
		asyncImageLoader.loadDrawable(r.getTitleImgUrl(), holder.iv_small_pic, R.drawable.pic_default);	
		
		return view;
	}

	class Holder {
		private ImageView item_image;
		private TextView tv_news_title;
		private ImageView iv_small_pic;
	}

}
