/*
 * Turns the list of sign-in records into rows for the registration timeline. Each row shows the
 * training title, the sign-in time and an image that Picasso loads from the record's URL. Recycled
 * rows keep their child views in a ViewHolder stored as the view's tag, so inflation and view
 * lookups happen only for new rows.
 */
package com.telnedex.iCar.saicmobile.me.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetSignIn;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty ArrayList is replaced by the constructor argument, so the adapter reads the
	 * caller's list directly.
	 */
	private List<ResGetSignIn.SignIn> list = new ArrayList<ResGetSignIn.SignIn>();
	private ImageDownloader mDownloader = new ImageDownloader();

	public TimelineAdapter(Context context, List<ResGetSignIn.SignIn> listSignIn) {
		this.context = context;
		this.list = listSignIn;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		View view;
		// Inflates and looks up the child views only when no recycled view is offered; otherwise
		// it reuses the holder saved in the tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.listview_item, null);
			vHolder = new ViewHolder();
			vHolder.iv_sign = (RoundedImageView) view
					.findViewById(R.id.iv_sign);
			vHolder.tv_sign_title = (TextView) view
					.findViewById(R.id.tv_sign_title);
			vHolder.tv_sign_time = (TextView) view
					.findViewById(R.id.tv_sign_time);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();
		}

		ResGetSignIn.SignIn signIn = list.get(position);
		vHolder.tv_sign_title.setText(signIn.getTrainName());// 签到标题
		vHolder.tv_sign_time.setText(signIn.getSignTime());// 签到时间

		// A default background is set first, and the same drawable serves as Picasso's placeholder
		// and error image. A recycled row therefore shows the default until the new image loads,
		// and also when the URL fails.
		vHolder.iv_sign.setBackgroundResource(R.drawable.noticedefault); // 默认的图片

		// Calling into() on the same ImageView replaces any earlier request for it, so a recycled
		// row does not receive an old row's image.
		Picasso.with(context)
				.load(signIn.getImageUrl())
				.placeholder(R.drawable.noticedefault)
				.error(R.drawable.noticedefault)
				.into(vHolder.iv_sign);

		return view;
	}

	static class ViewHolder {
		public RoundedImageView iv_sign;
		public TextView tv_sign_title;
		public TextView tv_sign_time;
	}
}
