/*
 * Adapter that binds a list of micro courses to list rows, one row per course, each showing the
 * title, time, digest, average score, click count and a cover image. Rows reuse a view holder
 * stored in the row's tag. The score and click count fall back to 0 when missing or equal to the
 * text "null". The cover is loaded by Picasso with a default drawable. The constructor also
 * inflates a ViewPager with a page indicator into pagerView.
 */
package com.telnedex.iCar.saicmobile.lesson.daylearn;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.home.CirclePageIndicator;
import com.telnedex.iCar.saicmobile.home.HomePagerAdapter;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DayLearnListAdapter extends BaseAdapter {

	int[] res = { R.drawable.btn_sales, R.drawable.btn_peixun, R.drawable.btn_class, R.drawable.btn_my };
	Context context = null;
	LayoutInflater inflater = null;
	View pagerView = null;
	/**
	 * The constructor keeps the caller's list itself, so getCount and getView follow later changes
	 * to it once notifyDataSetChanged is called.
	 */
	private List<ResMicroCourse> listMicroCourses = new ArrayList<ResMicroCourse>();
	private ImageDownloader mDownloader = new ImageDownloader();

	public DayLearnListAdapter(Context context,
			List<ResMicroCourse> listMicroCourses) {
		this.context = context;
		this.listMicroCourses = listMicroCourses;
		inflater = LayoutInflater.from(context);
		initPagerView();
	}

	/**
	 * 初始化ViewPager视图
	 */
	private View initPagerView() {
		// Inflated without a parent. The ViewPager gets a HomePagerAdapter, and the indicator is
		// bound to that pager.
		pagerView = inflater.inflate(R.layout.item_viewpager, null);
		ViewPager viewPager = (ViewPager) pagerView
				.findViewById(R.id.viewpager);
		HomePagerAdapter homePagerAdapter = new HomePagerAdapter(context);
		viewPager.setAdapter(homePagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) pagerView
				.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		return pagerView;
	}

	@Override
	public int getCount() {
		return listMicroCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return listMicroCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		// 复用历史缓存
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_news, null);
			holder = new Holder();
			holder.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.tv_item_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.tv_news_title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			holder.iv_small_pic = (ImageView) convertView
					.findViewById(R.id.iv_small_pic);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_click_num = (TextView) convertView
					.findViewById(R.id.tv_click_num);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ResMicroCourse resMicroCourse = listMicroCourses.get(position);

		holder.tv_item_title.setText(resMicroCourse.getTitle());
		holder.tv_item_time.setText(resMicroCourse.getDateTime());
		holder.tv_news_title.setText(resMicroCourse.getDigeset());
		// For example, an average score of "4.5" is shown as is, while null or "null" shows "0".
		if (resMicroCourse.getAvgScore() != null
				&& !"null".equals(resMicroCourse.getAvgScore())) {
			holder.tv_level.setText(resMicroCourse.getAvgScore());
		} else {
			holder.tv_level.setText("0");
		}
		if (resMicroCourse.getClickCount() != null
				&& !"null".equals(resMicroCourse.getClickCount())) {
			// A click count of "12" is shown as "点击量12次"; null or "null" gives "点击量0次".
			holder.tv_click_num.setText("点击量" + resMicroCourse.getClickCount()
					+ "次");
		} else {
			holder.tv_click_num.setText("点击量" + 0 + "次");
		}
		// The background is reset first, so a recycled row shows the default image while Picasso
		// loads the cover. The placeholder and error image are that same drawable.
		holder.item_image.setBackgroundResource(R.drawable.noticedefault);

		Picasso.with(context).load(resMicroCourse.getTitleImgUrl())
				.placeholder(R.drawable.noticedefault)
				.error(R.drawable.noticedefault)
				.into(holder.item_image);

		return convertView;
	}

	/**
	 * Holds the row's views so that recycled rows skip findViewById.
	 */
	class Holder {
		// ImageView
		private ImageView item_image;
		private ImageView iv_small_pic;
		// TextView
		private TextView tv_item_title;
		private TextView tv_item_time;
		private TextView tv_news_title;
		private TextView tv_level;
		private TextView tv_click_num;
	}
}
