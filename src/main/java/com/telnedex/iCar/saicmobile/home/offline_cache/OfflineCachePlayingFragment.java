/*
 * Shows the account's playback progress records, then appends a placeholder entry for each cached
 * video in VIDEO_STATE[0] that has no progress record with the same name. The list is rebuilt from
 * the database on every resume. Selection mode works in two steps: a flag is written on each
 * Progress, then pushed to the row views. getSelectCheckbox returns the names of the checked rows.
 * Tapping a row opens the PDF viewer or the video player, depending on the file extension of the
 * row's video URL.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.db.DbProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.train.video.VideoActivity;
import com.telnedex.iCar.saicmobile.videoload.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.lanreren.pdfdroid.PdfViewerActivity;

/**
 * @ClassName: OfflineCachePlayingFragment 
 * @Descrition: 正在播放列表
 */
public class OfflineCachePlayingFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * Replaced, not updated, each time initAdapter runs.
	 */
	private OfflinePlayingAdapter adapter=null;
	/**
	 * Progress records from the database followed by synthesized entries; the click handler and
	 * the selection methods index into this list.
	 */
	private List<Progress> progresses=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view= inflater.inflate(R.layout.layout_fragment_offline, null);
		initView(view);
		return view;
	}
	private void initView(View view){
		listView=(ListView) view.findViewById(R.id.listview_offline);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this fragment re-queries both tables and
		// installs a fresh adapter.
		initAdapter();
	}

	
	/**
	 * Order matters: the database query must fill progresses before downVideosAddProgress appends
	 * to it, and the adapter is created only after both steps.
	 */
	public void initAdapter(){
		listView.setOnItemClickListener(this);
		progresses=DbProgress.getInstance(getActivity()).queryProgress(Constant.account);
		//为正在下载视频添加progress对象
		downVideosAddProgress();
		adapter=new OfflinePlayingAdapter(getActivity(), progresses);
		listView.setAdapter(adapter);
	}
	/**
	 * The model is updated first so that rows rebound later keep the new visibility; the loop then
	 * updates rows that already exist.
	 */
	public void checkBoxVisibility(int visibility){
		//1.更改数据源
		for(Progress progress:progresses){
			progress.setVisibility(visibility);
		}
		//2.通知更新listview
		int count= adapter.getCount();
		for(int i=0;i<count;i++){
			// getChildAt indexes visible children, so row i is child i minus the first visible
			// position; off screen it is null. The cast assumes the row root is a LinearLayout whose
			// first child is a RelativeLayout with the checkbox at index 0.
			LinearLayout view= (LinearLayout) adapter.getView(i, listView.getChildAt(i - listView.getFirstVisiblePosition()), null);
			if(view!=null){
				RelativeLayout linearLayout=(RelativeLayout) view.getChildAt(0);
				linearLayout.getChildAt(0).setVisibility(visibility);
			}
		}
		
	}
	/**
	 * Also forces every row visible, because getSelectCheckbox only counts rows that are both
	 * visible and checked.
	 */
	public void checkBoxCheck(boolean isChecked){
		//1.更改数据源
		for(Progress progress:progresses){
			progress.setVisibility(View.VISIBLE);
			progress.setChecked(isChecked);
		}
		//2.通知更新listview
		int count= adapter.getCount();
		for(int i=0;i<count;i++){
			LinearLayout view= (LinearLayout) adapter.getView(i, listView.getChildAt(i - listView.getFirstVisiblePosition()), null);
			if(view!=null){
				RelativeLayout linearLayout=(RelativeLayout) view.getChildAt(0);
				CheckBox checkBox=(CheckBox) linearLayout.getChildAt(0);
				checkBox.setChecked(isChecked);
			}
		}
	}
	/**
	 * Returns a List of String names, which is empty when nothing is selected; the return type is
	 * Object to match BaseFragment.
	 */
	public Object getSelectCheckbox(){
		List<String> videoNames=new ArrayList<String>();
		for(Progress progress:progresses){
			if(progress.getVisibility()==View.VISIBLE&&progress.isChecked()){
				videoNames.add(progress.getName());
			}
		}
		return videoNames;
	}

	/**
	 * initAdapter already builds and attaches a new adapter, so the notify call only signals that
	 * fresh adapter.
	 */
	public void refreshAdapter() {
		adapter=null;
		progresses=null;
		initAdapter();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The tap position is used directly as an index into progresses.
			bundle.putString("url", progresses.get(position).getvUrl());
			ResCourse resCourse=new ResCourse();
			// Both cover-image fields receive the same URL.
			resCourse.setImageUrl(progresses.get(position).getiUrl());
			resCourse.setImageUrl2(progresses.get(position).getiUrl());
			resCourse.setVideoUrl(progresses.get(position).getvUrl());
			resCourse.setCourseId(progresses.get(position).getCourseId());
			bundle.putSerializable("rescourse", resCourse);
			intent.putExtras(bundle);
			String fileName = progresses.get(position).getvUrl();
			// The extension runs from the last dot, so "x/a.pdf" gives ".pdf". The comparison is
			// case-sensitive, so ".PDF" goes to VideoActivity. A URL with no dot makes
			// substring(-1) throw.
			String fileType = fileName.substring(fileName.lastIndexOf('.'));
			if (".pdf".equals(fileType)) {
				intent.setClass(getActivity(), PdfViewerActivity.class);
			} else {
				intent.setClass(getActivity(), VideoActivity.class);
			}
			getActivity().startActivity(intent);

	}

	/**
	 * Entries are matched on name only. Each cache is checked against the whole list, including
	 * entries added earlier in this loop, so duplicate cache names produce one entry.
	 */
	private void downVideosAddProgress(){
			List<CacheModel> caches=DbCache.getInstance(getActivity()).queryVideo(DownloadTask.VIDEO_STATE[0],Constant.account);
			for (CacheModel cache : caches) {
				boolean isExisit=false;
				for(Progress progress:progresses){
					if(cache.getName().equals(progress.getName())){
						isExisit=true;
						break;
					}
				}
				if(!isExisit){
					Progress progress=new Progress();
					progress.setiUrl(cache.getiUrl());
					progress.setvUrl(cache.getvUrl());
					progress.setName(cache.getName());
					progress.setTitle(cache.getTitle());
					// Placeholders get length -1 and mses 0 rather than values from the progress
					// table.
					progress.setLength(-1L);
					progress.setMses(0L);
					progress.setLoginId(cache.getLoginId());
					progress.setCourseId(cache.getCourseId());
					progresses.add(progress);
				}
			}
	}
}
