/*
 * Binds cache records to list rows. It also creates DownloadTasks, registers them by position in
 * the hosting activity's mTasks list, and starts each one that is not already running. Rows in
 * VIDEO_STATE[0] collapse to zero height and are hidden. Other rows show the downloaded
 * percentage, taken from the file size on disk against the record's length, plus a pause or cache
 * icon chosen by state. Checkbox changes are written back to the models, which the fragments read
 * to collect selections.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.videoload.DownloadTask;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfflineListAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * The context must be an Offline_CacheActivity, or the constructor's cast throws
	 * ClassCastException.
	 */
	Offline_CacheActivity mActivity = null;
	LayoutInflater inflater = null;
	List<CacheModel> list=null;
	/**
	 * Static, so every adapter instance submits downloads to the same cached thread pool.
	 */
	private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();
	
	

	public OfflineListAdapter(Context context, List<CacheModel> list ) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		mActivity = (Offline_CacheActivity) this.context;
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
		// Ids are positions, not record ids.
		return position;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.layout_home_offline_listitem, null);

			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final int mPosition = position;
		// A task is created on every bind but is used only if the check below registers it.
		final DownloadTask mDownloadTask = new DownloadTask();
		// Registration happens only while mTasks has fewer entries than the list and the position
		// is at most the current size. With 2 tasks and 5 rows, position 2 is inserted at index 2,
		// and position 4 is skipped. Inserting shifts any later tasks up by one.
		if (mActivity.mTasks.size() < getCount() && mPosition <= mActivity.mTasks.size()) {

			mActivity.mTasks.add(mPosition, mDownloadTask);
			mDownloadTask.setProgressbar(holder.pb_offline_list_item);
			mDownloadTask.setPercent(holder.tv_offline_list_item_ps);
			mDownloadTask.setRoundedImageViewDown(holder.img_offline_list_down);
			mDownloadTask.setRoundedImageViewMask(holder.img_offline_list_mask);
			mDownloadTask.setConvertView(convertView);
			mDownloadTask.setActivity(mActivity);
			mDownloadTask.setCaches(list);
			mDownloadTask.setmActivity(mActivity);
			mDownloadTask.setAdapter(this);

		}

		
		// 封面--图片是否显示判断
		holder.img_offline_list_item.setBackgroundResource(R.drawable.bg);
		Picasso.with(context).load(list.get(position).getiUrl())
				.placeholder(R.drawable.bg).error(R.drawable.bg)
				.into(holder.img_offline_list_item);

		//title
		holder.tv_offline_list_item_title.setText(list.get(position).getTitle());
		
		holder.img_offline_list_delete.setVisibility(list.get(position).getVisibility());
		// The old listener is removed before setChecked, so a recycled row does not write this
		// row's state into the model of the position it showed before.
		holder.img_offline_list_delete.setOnCheckedChangeListener(null);
		holder.img_offline_list_delete.setChecked(list.get(position).isChecked());	
		holder.img_offline_list_delete.setOnCheckedChangeListener(new CheckedChange(position));
		//对是否显示 已下载 进行统一
		if (DownloadTask.VIDEO_STATE[0].equals(list.get(position).getState())) {
			holder.tv_offline_list_item_ps.setText("已完成");
			holder.pb_offline_list_item.setProgress(100);
			holder.img_offline_list_mask.setVisibility(View.GONE);
			holder.img_offline_list_down.setVisibility(View.GONE);
			// Completed rows still count in getCount; zero height and GONE keep them from taking
			// space.
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
			convertView.setLayoutParams(lp);
			convertView.setVisibility(View.GONE);
		}else{
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(lp);
			convertView.setVisibility(View.VISIBLE);
			// Computed from the bytes on disk at bind time; it refreshes only when the row is
			// bound again.
			double percent= percent(list.get(position).getName(), list.get(position).getLength());
			holder.tv_offline_list_item_ps.setText(String.format("已下载 %.1f%%", percent));
			holder.pb_offline_list_item.setProgress((int) percent);
			holder.pb_offline_list_item
					.setTag(list.get(position).getViUrl());
			holder.pb_offline_list_item.setVisibility(View.VISIBLE);
			holder.img_offline_list_mask.setVisibility(View.VISIBLE);
			holder.img_offline_list_mask.setBackgroundColor(Color.argb(150, 0, 0, 0));
			holder.img_offline_list_down.setVisibility(View.VISIBLE);
			if(DownloadTask.VIDEO_STATE[1].equals(list.get(position).getState())){
				holder.img_offline_list_down.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_stop));
			}else{
				holder.img_offline_list_down.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_huancun));
			}
			// A download starts only when the registered task is the one configured in this call
			// and not RUNNING, and the row is neither VIDEO_STATE[0] nor VIDEO_STATE[3].
			if (mPosition < mActivity.mTasks.size() && mActivity.mTasks.get(mPosition) == mDownloadTask
					&& mActivity.mTasks.get(mPosition).getStatus() != AsyncTask.Status.RUNNING
					&&!DownloadTask.VIDEO_STATE[0].equals(list.get(mPosition).getState())
					&&!DownloadTask.VIDEO_STATE[3].equals(list.get(mPosition).getState())) {
				// Releases 1.x and 2.x use execute. Later ones use executeOnExecutor with a
				// shared pool.
				if (Build.VERSION.RELEASE.startsWith("2.") || Build.VERSION.RELEASE.startsWith("1.")) {
					mDownloadTask.execute(list.get(mPosition));
				} else {
					mDownloadTask
							.executeOnExecutor(
									DOWNLOAD_EXECUTOR,
									list.get(mPosition));
				}
			}
		}
		
		return convertView;
	}

	/**
	 * The file size is divided by totalSize as a double and then multiplied by 100, so 25 of 100
	 * units gives 25.0. A totalSize of 0 produces Infinity or NaN rather than an exception.
	 */
	private double percent(String videoName,long totalSize) {
		double percent=FileUtils.getFileSize((Activity) context,"VideoCache", videoName) / (totalSize*1.0) * 100;
		return percent;
	
	}

	class Holder {

		/** item图片 */
		RoundedImageView img_offline_list_item;
		/** 遮罩 */
		TextView img_offline_list_mask;
		/** 进度条 */
		ProgressBar pb_offline_list_item;
		/** 下载进度 */
		TextView tv_offline_list_item_ps;
		/** 下载/暂停状态图标 */
		RoundedImageView img_offline_list_down;
		/** 标题 */
		TextView tv_offline_list_item_title;
		/** 删除*/
		CheckBox img_offline_list_delete;

		public Holder(View view) {
			img_offline_list_item = (RoundedImageView) view
					.findViewById(R.id.img_offline_list_item);
			img_offline_list_down = (RoundedImageView) view
					.findViewById(R.id.img_offline_list_down);
			img_offline_list_mask = (TextView) view
					.findViewById(R.id.img_offline_list_mask);
			img_offline_list_delete = (CheckBox) view.findViewById(R.id.img_offline_list_delete);
			tv_offline_list_item_ps = (TextView) view
					.findViewById(R.id.tv_offline_list_item_ps);
			tv_offline_list_item_title = (TextView) view.findViewById(R.id.tv_offline_list_item_title);
			pb_offline_list_item = (ProgressBar) view
					.findViewById(R.id.pb_offline_list_item);
			// Starts at alpha 120; getView then sets alpha 150 on rows that are not complete.
			img_offline_list_mask.setBackgroundColor(Color.argb(120, 0, 0, 0));
		}
	}
	/**
	 * Writes the checked state back to the model at the bound position, so the state survives row
	 * recycling and getSelectCheckbox can read it.
	 */
	class CheckedChange implements CompoundButton.OnCheckedChangeListener{
		int position;
		public CheckedChange( int position) {
			this.position=position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			list.get(position).setChecked(isChecked);
		}
	}
	

}
