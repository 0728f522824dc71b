/*
 * Base for the offline-cache list fragments: it holds their ListView, declares the selection-mode
 * operations each subclass must provide, and, as the list's scroll listener, records which item is
 * at the top and its pixel offset. Callers can read these back through getPosition and getTop.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class BaseFragment extends Fragment implements AbsListView.OnScrollListener{
	/**
	 * Set by subclasses in their view setup; onScroll reads it, so the view must exist before
	 * scroll callbacks arrive.
	 */
	protected  ListView listView=null;
	public ListView getListView() {
		return listView;
	}
	public abstract void checkBoxVisibility(int visibility);
	public abstract void refreshAdapter();
	public abstract void initAdapter();
	public abstract void checkBoxCheck(boolean isChecked);
	public abstract Object getSelectCheckbox();
	private int position;
	private int top;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//保存我们的位置
		position = firstVisibleItem;
		
		// getChildAt(0) is the first visible row, not adapter item 0; an empty list yields null,
		// stored as offset 0.
		View v = listView.getChildAt(0);
		//保存item距离listview最顶部的距离
		top = (v==null)?0:v.getTop();
	}
	public int getPosition() {
		return position;
	}
	public int getTop() {
		return top;
	}
	
}
