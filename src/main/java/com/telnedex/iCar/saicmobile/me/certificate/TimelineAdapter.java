/*
 * Supplies one list row per certificate, with its name, its time obtained and an image. Picasso
 * loads that image from the download URL, using a default drawable as placeholder and on error.
 * Rows are recycled, and each row's views are cached in a ViewHolder stored in its tag. The
 * adapter keeps the caller's list reference, and getItemId returns the position itself.
 */
package com.telnedex.iCar.saicmobile.me.certificate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetMyCertFile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty initial list is replaced by the constructor, so the count follows the caller's
	 * list.
	 */
	private List<ResGetMyCertFile> listCertFiles = new ArrayList<ResGetMyCertFile>(); 
	private Gson gson = new Gson();
	private ImageDownloader mDownloader = new ImageDownloader();
	
	public TimelineAdapter(Context context,List<ResGetMyCertFile> list) {
		this.context = context;
		this.listCertFiles = list;
	}

	@Override
	public int getCount() {
		return listCertFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return listCertFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			// Inflating with a null root means the parent supplies no layout params to the row's
			// root view.
			convertView = inflater.inflate(R.layout.listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_certificate = (RoundedImageView) convertView.findViewById(R.id.iv_sign);
			viewHolder.tv_cer_name = (TextView) convertView.findViewById(R.id.tv_sign_title);
			viewHolder.tv_cer_time = (TextView) convertView.findViewById(R.id.tv_sign_time);
			// Keeping the holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ResGetMyCertFile resCertFile;
		try {
			// Writing the item back to JSON and parsing it as ResGetMyCertFile works whether the
			// list holds real objects or generic maps from an untyped Gson parse.
			resCertFile = gson.fromJson(gson.toJson(listCertFiles.get(position)), ResGetMyCertFile.class);
			viewHolder.tv_cer_name.setText(resCertFile.getCertName());
			viewHolder.tv_cer_time.setText(resCertFile.getGotTime());
			
			viewHolder.iv_certificate.setBackgroundResource(R.drawable.noticedefault);
			
			// Picasso cancels any earlier request bound to a recycled ImageView, so a late image
			// cannot land in the wrong row.
			Picasso.with(context)
		     .load(resCertFile.getDownUrl())
		     .placeholder(R.drawable.noticedefault)
		     .error(R.drawable.noticedefault)
		     .into(viewHolder.iv_certificate);
			
		} catch (Exception e) {
			// A failing row is still returned, keeping whatever text a recycled view last showed.
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		public TextView tv_cer_name,tv_cer_time;
		public RoundedImageView iv_certificate;
	}
}
