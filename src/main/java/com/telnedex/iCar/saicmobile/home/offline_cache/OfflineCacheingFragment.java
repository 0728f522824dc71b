/*
 * Lists the account's cache records, loaded with VIDEO_STATE[0], and lets a tap switch a row
 * between VIDEO_STATE[1] and VIDEO_STATE[2]. The new state is written to the database, to the
 * model and to the row's icon. Selection mode mirrors the playing list. Here, however, collecting
 * the selection also marks each chosen record VIDEO_STATE[3] and deletes its cached file. The
 * adapter is built once, when the view is created, not on every resume.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.videoload.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class OfflineCacheingFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	

	private OfflineListAdapter adapter = null;
	private List<CacheModel> cacheModels=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view= inflater.inflate(R.layout.layout_fragment_offline, null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		listView=(ListView) view.findViewById(R.id.listview_offline);
		// The listener is attached once here, not in initAdapter, so rebuilding the adapter does
		// not re-register it.
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Data loads after the view exists, because initAdapter needs the ListView set in
		// initView.
		initAdapter();
	}
	//在下载与暂停之间切换
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows in VIDEO_STATE[1] or [2] respond to a tap; other states are ignored. The icon
		// is changed directly on the tapped view, which assumes the layout nesting LinearLayout →
		// RelativeLayout at index 0 → FrameLayout at index 1 → image at index 2.
		if(DownloadTask.VIDEO_STATE[1].equals(cacheModels.get(position).getState())){
			DbCache.getInstance(getActivity()).updateVideo("state", DownloadTask.VIDEO_STATE[2], cacheModels.get(position).get_id(), Constant.account);
			cacheModels.get(position).setState(DownloadTask.VIDEO_STATE[2]);
			RelativeLayout linearLayout=(RelativeLayout) ((LinearLayout) view).getChildAt(0);
			FrameLayout frameLayout=(FrameLayout) linearLayout.getChildAt(1);
			RoundedImageView imageView=(RoundedImageView) frameLayout.getChildAt(2);
			imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ico_huancun));
		}else if(DownloadTask.VIDEO_STATE[2].equals(cacheModels.get(position).getState())){
			DbCache.getInstance(getActivity()).updateVideo("state", DownloadTask.VIDEO_STATE[1], cacheModels.get(position).get_id(), Constant.account);
			cacheModels.get(position).setState(DownloadTask.VIDEO_STATE[1]);
			RelativeLayout linearLayout=(RelativeLayout) ((LinearLayout) view).getChildAt(0);
			FrameLayout frameLayout=(FrameLayout) linearLayout.getChildAt(1);
			RoundedImageView imageView=(RoundedImageView) frameLayout.getChildAt(2);
			imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ico_stop));
		}
	
	}
	public void initAdapter(){
		// The same list instance is passed to the adapter, so state changes made here are seen by
		// later getView calls.
		cacheModels= DbCache.getInstance(getActivity()).queryNoVideo(DownloadTask.VIDEO_STATE[0],Constant.account);
		adapter=new OfflineListAdapter(getActivity(), cacheModels);
		listView.setAdapter(adapter); 
	}
	public List<CacheModel> getCacheModels() {
		return cacheModels;
	}
	@Override
	public void checkBoxVisibility(int visibility) {
		//1.更改数据源
		for(CacheModel cacheModel:cacheModels){
			cacheModel.setVisibility(visibility);
		}
		//2.通知更新listview
		int count= adapter.getCount();
		for(int i=0;i<count;i++){
			LinearLayout view= (LinearLayout) adapter.getView(i, listView.getChildAt(i - listView.getFirstVisiblePosition()), null);
			if(view!=null){
				RelativeLayout linearLayout=(RelativeLayout) view.getChildAt(0);
				linearLayout.getChildAt(0).setVisibility(visibility);
			}
		}
		
	}
	@Override
	public void checkBoxCheck(boolean isChecked) {
		//1.更改数据源
		for(CacheModel cacheModel:cacheModels){
			cacheModel.setVisibility(View.VISIBLE);
			cacheModel.setChecked(isChecked);
		}
		//2.通知更新listview
		int count= adapter.getCount();
		for(int i=0;i<count;i++){
			LinearLayout view= (LinearLayout) adapter.getView(i, listView.getChildAt(i - listView.getFirstVisiblePosition()), null);
			if(view!=null){
				RelativeLayout linearLayout=(RelativeLayout) view.getChildAt(0);
				CheckBox checkBox=(CheckBox) linearLayout.getChildAt(0);
				// Unlike the playing list, the checkbox is also made visible directly on the row
				// view.
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setChecked(isChecked);
			}
		}
	
	}
	/**
	 * Has side effects. Each selected record is set to VIDEO_STATE[3], which stops the adapter
	 * from starting its download again, and its file is deleted. The file name is the part of vUrl
	 * after the last slash, for example ".../v/abc.mp4" gives "abc.mp4". Returns a List of Integer
	 * ids.
	 */
	public Object getSelectCheckbox() {
		List<Integer> ids=new ArrayList<Integer>();
		for(CacheModel cacheModel:cacheModels){
			if(cacheModel.getVisibility()==View.VISIBLE&&cacheModel.isChecked()){
				ids.add(Integer.valueOf(cacheModel.get_id()));
				cacheModel.setState(DownloadTask.VIDEO_STATE[3]);
				FileUtils.deleteFile(FileUtils.getSaveImgPath(getActivity(), "VideoCache")+cacheModel.getvUrl().substring(cacheModel.getvUrl().lastIndexOf("/")+1));
			}
		}
		
		return ids;
	}
	public void refreshAdapter() {
		adapter=null;
		cacheModels=null;
		initAdapter();
		// Acts on the adapter that initAdapter just created.
		adapter.notifyDataSetChanged();
	}
	
	
}
