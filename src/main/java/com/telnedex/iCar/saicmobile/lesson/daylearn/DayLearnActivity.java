/*
 * Shows a paged list of "DailyCase" micro courses in a pull-to-refresh list that can be pulled
 * from both ends. A pull from the top, or a resume before any response has arrived, requests page
 * 1, which rebuilds the adapter. A pull from the bottom requests the next page and appends it to
 * listMicroCourseTmp, the list that both the adapter and the item clicks read. The pageIndex field
 * moves forward only when that page's response arrives. In getDayLearn, indexNum picks the mode: 1
 * replaces the list, 3 appends to it, and 2 only reports that loading is finished.
 */
package com.telnedex.iCar.saicmobile.lesson.daylearn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.GetJson.JsonState;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.util.NetWork.NetWorkState;
import com.telnedex.iCar.saicmobile.util.Writer;

import java.util.ArrayList;
import java.util.List;

public class DayLearnActivity extends BaseActivity {

	private static final String TAG = "DayLearnActivity";
	private PullToRefreshListView lv_dayLearn = null;
	private DayLearnListAdapter dayLearnListAdapter;
	private Gson gson = new Gson();
	/**
	 * Holds only the page parsed from the latest response.
	 */
	private List<ResMicroCourse> listMicroCourse = null;
	/**
	 * The accumulated rows across loaded pages, shared with the adapter and read by item clicks.
	 */
	private List<ResMicroCourse> listMicroCourseTmp = null;
	/**
	 * The highest page currently shown, starting at 1.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until a response with items arrives.
	 */
	private int totalPage = 0;
	/**
	 * The first visible position, recorded on each scroll and used to reposition the list after an
	 * append.
	 */
	private int index = 0;
	/**
	 * Set to true by the first response of any kind, including a failed or null one.
	 */
	private boolean isFirst = false;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_day_learn, -1, "每日一学",
				R.drawable.btn_back2, -1);
		initView();
		initEvent();
		initData();

	}

	private void initView() {
		lv_dayLearn = (PullToRefreshListView) findViewById(R.id.lv_dayLearn);
	}

	private void initEvent() {
		lv_dayLearn.setOnItemClickListener(viewItemClick);
		lv_dayLearn.setMode(Mode.BOTH);
		lv_dayLearn.setOnRefreshListener(refreshListener);
		lv_dayLearn.setOnScrollListener(scrollListener);
	}

	private void initData() {
		listMicroCourse = new ArrayList<ResMicroCourse>();
		listMicroCourseTmp = new ArrayList<ResMicroCourse>();
		// Mode 0 is the private mode for this preferences file.
		sPreferences = getSharedPreferences("frist_name", 0);
		editor = sPreferences.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Until a response arrives, each resume clears watchFlag and asks for page 1, so a resume
		// made while offline tries again later.
		if (!isFirst) {
			editor.putBoolean("watchFlag", false);
			editor.commit();
			getDayLearn(pageIndex, 1);
		} else {
			// After that, page 1 is reloaded only while watchFlag reads true; it is not reset
			// here, so the reload repeats on each resume while it stays true.
			if (sPreferences.getBoolean("watchFlag", false)) {
				pageIndex = 1;
				getDayLearn(pageIndex, 1);
			}
		}
	}

	OnItemClickListener viewItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// the list header occupies position 0
			ResMicroCourse resMicroCourse = listMicroCourseTmp.get(position - 1);
			bundle.putSerializable("resMicroCourse", resMicroCourse);
			openActivity(DayLearnActivity.this, DayLearnDetailActivity.class,
					bundle);
		}
	};

	OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(DayLearnActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (lv_dayLearn.isHeaderShown()) {// 当下拉的header布局显示时
				// The reset happens before the request, so pageIndex stays 1 even if the request
				// fails.
				pageIndex = 1;
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(
								R.string.pull_to_refresh_release_label));
				getDayLearn(pageIndex, 1);
			} else if (lv_dayLearn.isFooterShown()) {
				// Mode 2 is chosen when no further page exists. For example, with pageIndex 3 and
				// totalPage 3, or with totalPage still 0 before any items arrived.
				if (pageIndex >= totalPage) {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载完成...");
					getDayLearn(pageIndex, 2);
				} else {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载更多...");
					// The next page number is requested and kept once that page loads. For example,
					// at pageIndex 2 with totalPage 3, page 3 is loaded in append mode 3.
					if (pageIndex + 1 <= totalPage) {
						getDayLearn(pageIndex + 1, 3);
					}
				}
			}
		}
	};

	OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// index records the first visible position after each scroll event.
			index = firstVisibleItem;
		}
	};

	private void getDayLearn(final int pageIndex, final int indexNum) {
		Constant.ostype = "android";
		ReqListMicroCourse reqListMicroCourse = new ReqListMicroCourse();
		reqListMicroCourse.setCmd("ListMicroCourse");
		reqListMicroCourse.setType("DailyCase");
		reqListMicroCourse.setIndex(pageIndex);
		// Each page holds 10 items.
		reqListMicroCourse.setSize(10);
		// Without a network the pull indicator is ended here, so the list does not stay stuck in
		// its refreshing state.
		if (mNetWork.getConnectState(isPad) == NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			lv_dayLearn.onRefreshComplete();
			return;
		} else {
			new GetJson(DayLearnActivity.this, reqListMicroCourse, true,
					"正在加载每日一学...", new JsonState() {
						@Override
						public void onResult(String postUrl, String result,
								Object readData) {
							Writer.Say(TAG, result);
							isFirst = true;
							if (result != null) {
								// Mode 2 ignores the response body and only ends the refresh.
								if (indexNum == 2) {
									Toast("加载完成!");
									lv_dayLearn.onRefreshComplete();
								} else {
									Res res = gson.fromJson(result, Res.class);
									boolean b = res.isResult();
									if (b) {
										// The payload is turned back into JSON and parsed again as
										// ResListMicroCourse.
										ResListMicroCourse resListMicroCourse = gson
												.fromJson(gson.toJson(res
														.getPayload()),
														ResListMicroCourse.class);
										// 拿到最新的列表数据
										try {
											// A failure here, such as a missing course list, is
											// caught and reported the same way as an empty page.
											if (resListMicroCourse
													.getMicroCourseList().size() > 0) {
												listMicroCourse = resListMicroCourse
														.getMicroCourseList();
												totalPage = resListMicroCourse
														.getTotalPage();
												// Page 1 clears the shared list in place, builds a
												// new adapter over it and scrolls to the top.
												if (pageIndex == 1) {
													listMicroCourseTmp.clear();

													listMicroCourseTmp.addAll(listMicroCourse);
													
													dayLearnListAdapter  = new DayLearnListAdapter(
															DayLearnActivity.this,
															listMicroCourseTmp);
													lv_dayLearn
															.smoothScrollToPosition(0);
													lv_dayLearn
															.setAdapter(dayLearnListAdapter);
												} else {
													listMicroCourseTmp
															.addAll(listMicroCourse);
													// The outer field is updated only here, after an
													// appended page succeeds; the parameter of the same
													// name hides it.
													DayLearnActivity.this.pageIndex = pageIndex;
													dayLearnListAdapter.notifyDataSetChanged();
													// Scrolls one position past the first visible row
													// recorded before the pull; for example, index 8
													// scrolls to 9.
													lv_dayLearn
															.smoothScrollToPosition(index + 1);
												}

											} else {
												// An empty page leaves the shown list and pageIndex
												// unchanged.
												Toast.makeText(
														DayLearnActivity.this,
														"暂无每日一学列表数据!",
														Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Toast.makeText(DayLearnActivity.this,
													"暂无每日一学列表数据!",
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(DayLearnActivity.this,
												"获取每日一学数据失败!", Toast.LENGTH_SHORT)
												.show();
									}
								}
								// This ends the pull indicator for modes 1 and 3. A null result
								// ends it in the branch below.
								lv_dayLearn.onRefreshComplete();
							} else {
								Toast.makeText(DayLearnActivity.this,
										"每日一学服务异常!", Toast.LENGTH_SHORT).show();
								lv_dayLearn.onRefreshComplete();
							}
						}
					}).execute(new String[0]);
		}
	}
}
