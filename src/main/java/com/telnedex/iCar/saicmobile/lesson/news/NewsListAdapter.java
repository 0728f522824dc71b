/*
 * Turns the activity's news list into rows of the list view. getView inflates item_news only for
 * rows with no recycled view and caches the child views in a Holder stored as the view tag. It
 * then fills the title, time, digest, click count and title image for the requested position. The
 * list is held by reference, so the activity's appends appear once it calls notifyDataSetChanged.
 */
package com.telnedex.iCar.saicmobile.lesson.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
	int[] res = { R.drawable.btn_sales, R.drawable.btn_peixun,
			R.drawable.btn_class, R.drawable.btn_my };
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	Context context = null;
	LayoutInflater inflater = null;
	View pagerView = null;
	View loginView = null;
	View meView = null;
	
	/**
	 * Replaced in the constructor by the caller's list; the adapter reads it but never modifies
	 * it.
	 */
	private List<ResListNews.ResNews> listResNews = new ArrayList<ResListNews.ResNews>();
	private ImageDownloader mDownloader = new ImageDownloader();
	
	public NewsListAdapter(Context ctx,List<ResListNews.ResNews> listResNews) {
		context = ctx;
		this.listResNews = listResNews;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return listResNews.size();
	}

	@Override
	public Object getItem(int position) {
		return listResNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// convertView is null only when the list has no recycled row to offer; otherwise the
		// Holder in its tag avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news, null);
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

			holder.tv_click_num = (TextView) convertView
					.findViewById(R.id.tv_click_num);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		ResListNews.ResNews resNews = listResNews.get(position);
		holder.tv_item_title.setText(resNews.getTitle());
		holder.tv_item_time.setText(resNews.getDateTime());
		holder.tv_news_title.setText(resNews.getDigeset());

		// A click count that is null or the text "null" is shown as 0, giving "点击量0次".
		if (resNews.getClickCount() != null
				&& !"null".equals(resNews.getClickCount())) {
			holder.tv_click_num.setText("点击量" + resNews.getClickCount() + "次");
		} else {
			holder.tv_click_num.setText("点击量" + 0 + "次");
		}
		
		// The default image is used as background, placeholder and error image, so a recycled row
		// shows it rather than the previous item's picture while loading or after a failed load.
		holder.item_image.setBackgroundResource(R.drawable.noticedefault);
		final ImageView images = holder.item_image;
		Picasso.with(context)
				.load(resNews.getTitleImgUrl())
				.placeholder(R.drawable.noticedefault)
				.error(R.drawable.noticedefault)
				.into(images);

		return convertView;
	}

	class Holder {
		private TextView tv_item_title;
		private TextView tv_item_time;
		private ImageView item_image;
		private TextView tv_news_title;
		private ImageView iv_small_pic;
		private TextView tv_click_num;

	}
}
