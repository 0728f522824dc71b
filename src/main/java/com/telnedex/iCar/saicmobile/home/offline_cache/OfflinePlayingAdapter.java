/*
 * Binds a list of Progress records to rows of an offline-playback list. Each row shows a thumbnail
 * loaded by Picasso, a title, a checkbox and a played-percentage label with a progress bar. Rows
 * are recycled through a Holder kept in the view's tag. The checkbox listener writes the checked
 * state back into the Progress item, so selection is held in the list rather than in the views.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfflinePlayingAdapter extends BaseAdapter {

	Context context = null;
	LayoutInflater inflater = null;

	/**
	 * Stored as passed, with no copy, so the caller's list and this adapter share the same
	 * Progress objects; CheckedChange changes their checked state in place.
	 */
	List<Progress> list = null;
	ImageDownloader mDownloader = null;

	public OfflinePlayingAdapter(Context context, List<Progress> list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.list = list;
		mDownloader = new ImageDownloader();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		// A row is inflated only when the ListView offers no recycled view; otherwise the Holder
		// in the tag is reused, so every field below must be reset on each call or a previous
		// position's values would show.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_home_offline_listitem, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Placeholder and error both use the bg drawable, so a slow or failed load leaves the
		// default background.
		holder.img_offline_list_item.setBackgroundResource(R.drawable.bg);
		Picasso.with(context).load(list.get(position).getiUrl())
				.placeholder(R.drawable.bg).error(R.drawable.bg)
				.into(holder.img_offline_list_item);
		
		holder.img_offline_list_mask.setVisibility(View.GONE);
		holder.img_offline_list_down.setVisibility(View.GONE);
		
		holder.tv_offline_list_item_title.setText(getName(list.get(position).getName(), list.get(position).getTitle()));

		// Checkbox visibility is read from the item itself, so edit mode is shown per item on the
		// next bind.
		holder.img_offline_list_delete.setVisibility(list.get(position).getVisibility());
		holder.img_offline_list_delete.setChecked(list.get(position).isChecked());
		// A fresh listener is attached on each bind because a recycled CheckBox may still hold one
		// bound to an earlier position.
		holder.img_offline_list_delete.setOnCheckedChangeListener(new CheckedChange(position));

		double p = percent(list.get(position).getMses(),list.get(position).getLength());
		// A negative length means nothing is recorded; the row reads as not played with an empty
		// bar. Otherwise p decides: mses 45000 and length 90000 give 50.0, shown as 50.0% with the
		// bar at 50, while anything above 99 reads as finished with a full bar.
		if (list.get(position).getLength() < 0){
			holder.tv_offline_list_item_ps.setText("未播放");
			holder.pb_offline_list_item.setProgress(0);
			holder.pb_offline_list_item.setVisibility(View.VISIBLE);
		}else{
			if(p > 99) {
				holder.tv_offline_list_item_ps.setText("播放完成");
				holder.pb_offline_list_item.setProgress(100);
			}else{
				holder.tv_offline_list_item_ps.setText(String.format("已播放" + " %.1f%%", p));
				holder.pb_offline_list_item.setProgress((int) p);
				holder.pb_offline_list_item.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * A total of 0 is replaced by 1, so play 30 with total 0 gives 3000 rather than infinity, and
	 * that value lands in the finished branch.
	 */
	private double percent(long play, long total){
		return (100.0 * play)/(total==0?1.0:total);
	}

	/**
	 * Prefers the title; when it is null or empty, falls back to the file name cut at its last
	 * dot, so clip.mp4 gives clip.
	 */
	private String getName(String fileName, String title){
		if(title == null || "".equals(title)){
			return fileName.substring(0, fileName.lastIndexOf("."));
		}else{
			return title;
		}
	}
	
	/**
	 * Captures the row position at bind time and stores each new checked state into that list
	 * item.
	 */
	class CheckedChange implements CompoundButton.OnCheckedChangeListener {
		int position;	public CheckedChange(int position) {
			this.position = position;
		}
		@Override	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			list.get(position).setChecked(isChecked);
		}	
	}

	/**
	 * Looks up each row's child views once, at inflation, so later binds skip findViewById.
	 */
	class Holder {
		RoundedImageView img_offline_list_item;
		RoundedImageView img_offline_list_down;
		TextView img_offline_list_mask;
		CheckBox img_offline_list_delete;
		TextView tv_offline_list_item_ps;
		TextView tv_offline_list_item_title;
		ProgressBar pb_offline_list_item;

		public Holder(View view) {
			img_offline_list_item = (RoundedImageView) view.findViewById(R.id.img_offline_list_item);
			img_offline_list_down = (RoundedImageView) view.findViewById(R.id.img_offline_list_down);
			img_offline_list_mask = (TextView) view.findViewById(R.id.img_offline_list_mask);
			img_offline_list_delete = (CheckBox) view .findViewById(R.id.img_offline_list_delete);
			tv_offline_list_item_ps = (TextView) view .findViewById(R.id.tv_offline_list_item_ps);
			tv_offline_list_item_title = (TextView) view.findViewById(R.id.tv_offline_list_item_title);
			pb_offline_list_item = (ProgressBar) view.findViewById(R.id.pb_offline_list_item);

			// Alpha 120 of 255 over black makes the mask a semi-transparent dimming layer.
			img_offline_list_mask.setBackgroundColor(Color.argb(120, 0x00, 0x00, 0x00));
		}
	}

}
