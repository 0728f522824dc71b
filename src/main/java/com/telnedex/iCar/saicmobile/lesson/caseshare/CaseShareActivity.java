/*
 * Shows a paged, pull-to-refresh list of shared cases fetched from the server ten at a time, and
 * opens a detail screen for a tapped item. getListCaseShare posts a ListMicroCourse request, and
 * its callback either replaces the shown items (page 1) or appends to them (later pages), keeping
 * pageNum and totalPage for the footer pull. The header pull reloads page 1. The footer pull asks
 * for the next page or, past the last page, only ends the refresh. A "watchFlag" boolean in the
 * "frist_name" preferences, written by the detail screen, tells onResume whether to reload page 1.
 */
package com.telnedex.iCar.saicmobile.lesson.caseshare;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;

import java.util.ArrayList;
import java.util.List;

public class CaseShareActivity extends BaseActivity {

	private static final String TAG = "CaseShareActivity";

	private PullToRefreshListView lv_caseShare = null;
	private CaseShareListAdapter aRecruitListAdapter;

	private Gson gson = new Gson();

	/**
	 * Holds only the latest page returned by the server. listMicroCourseTmp is the accumulated
	 * list that the adapter shows and that item clicks read from.
	 */
	private List<ResMicroCourse> listMicroCourse = null;
	private List<ResMicroCourse> listMicroCourseTmp = null;

	/**
	 * Next page to request, starting at 1. A load-more advances it before the request and rolls it
	 * back by one when that request fails.
	 */
	private int pageNum = 1;
	private int totalPage = 0;

	/**
	 * First visible row, kept current by scrollListener so that an appended page can scroll to
	 * just below where the user was.
	 */
	private int index = 0;
	private SharedPreferences sPreferences;

	private SharedPreferences.Editor editor;
	/**
	 * Stays false until the first server reply of any kind arrives, so every onResume before that
	 * requests page 1.
	 */
	private boolean isFirst = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_case_share, -1, "案例分享",
				R.drawable.btn_back2, -1);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		lv_caseShare = (PullToRefreshListView) findViewById(R.id.lv_caseShare);
	}

	private void initEvent() {

		lv_caseShare.setOnItemClickListener(viewItemClick);
		lv_caseShare.setMode(PullToRefreshBase.Mode.BOTH);
		lv_caseShare.setOnRefreshListener(viewOnRefreshListener);
		lv_caseShare.setOnScrollListener(scrollListener);

	}

	private void initData() {
		listMicroCourse = new ArrayList<ResMicroCourse>();
		listMicroCourseTmp = new ArrayList<ResMicroCourse>();
		sPreferences = this.getSharedPreferences("frist_name", MODE_PRIVATE);
		editor = sPreferences.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before any reply, a resume loads page 1 and clears any stale flag. Afterwards page 1 is
		// reloaded only when the detail screen has set watchFlag to true, and the flag is reset so
		// that one set leads to one reload.
		if(isFirst==false){
			editor.putBoolean("watchFlag", false);
			editor.commit();
			getListCaseShare(1, 1);
		}else{
			Boolean watchFlag = sPreferences.getBoolean("watchFlag", false);
			if(watchFlag){
				pageNum = 1;
				editor.putBoolean("watchFlag", false);
				editor.commit();
				getListCaseShare(1, 1);
			}
		}
			
		
	}

	/**
	 * indexNum selects the caller: 1 loads page pageNum as the first page, 2 comes from a footer
	 * pull past the last page and only ends the refresh, and 3 loads the next page. The parameter
	 * pageNum shadows the field, so the rollbacks write this.pageNum = pageNum - 1; for example, a
	 * failed request for page 3 sets the field back to 2.
	 */
	private void getListCaseShare(final int pageNum, final int indexNum) {

		Constant.ostype = "android";
		ReqListMicroCourse reqListMicroCourse = new ReqListMicroCourse();
		reqListMicroCourse.setCmd("ListMicroCourse");

		reqListMicroCourse.setType("Share");
		reqListMicroCourse.setIndex(pageNum);
		reqListMicroCourse.setSize(10);

		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			if (indexNum == 3)
				this.pageNum = pageNum - 1;
			lv_caseShare.onRefreshComplete();
		} else {
			new GetJson(this, reqListMicroCourse, true, "正在加载案例分享...",
					new GetJson.JsonState() {

						@Override
						public void onResult(String postUrl, String result,
								Object payload) {
							Writer.Say(TAG, result);
							isFirst = true;
							if (result != null) {
								// For a footer pull at the end, the reply content is not read; the
								// request only serves to finish the refresh animation.
								if (indexNum == 2) {
									Toast("加载完成!");
									lv_caseShare.onRefreshComplete();
								} else {
									Res res = gson.fromJson(result, Res.class);
									boolean flag = res.isResult();
									if (flag == true) {

										// The payload is serialised again and parsed into the
										// typed list model, because the first parse leaves it as a
										// generic object.
										ResListMicroCourse resListMicroCourse = gson
												.fromJson(
														gson.toJson(res
																.getPayload()),
														ResListMicroCourse.class);

										try {
											if (resListMicroCourse
													.getMicroCourseList().size() > 0) {
												listMicroCourse = resListMicroCourse
														.getMicroCourseList();
												totalPage = resListMicroCourse
														.getTotalPage();
												// Page 1 replaces the shown items and builds a fresh
												// adapter. Later pages append to the same list and
												// call notifyDataSetChanged, so they depend on an
												// adapter created by an earlier page-1 reply.
												if (pageNum == 1) {
													listMicroCourseTmp.clear();
													listMicroCourseTmp
															.addAll(listMicroCourse);
													aRecruitListAdapter = new CaseShareListAdapter(
															CaseShareActivity.this,
															listMicroCourseTmp);
													lv_caseShare
															.setAdapter(aRecruitListAdapter);
													lv_caseShare
															.smoothScrollToPosition(0);
												} else {
													listMicroCourseTmp
															.addAll(listMicroCourse);
													aRecruitListAdapter
															.notifyDataSetChanged();
													lv_caseShare
															.smoothScrollToPosition(index + 1);
												}
											} else {
												// An empty page leaves the shown list unchanged. The
												// exception branch below shows the same message, for
												// example when the payload has no list at all.
												Toast.makeText(
														CaseShareActivity.this,
														"暂无案列分享列表数据!",
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
											Toast.makeText(
													CaseShareActivity.this,
													"暂无案列分享列表数据!",
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(CaseShareActivity.this,
												"获取案列分享数据失败!",
												Toast.LENGTH_SHORT).show();
										if (indexNum == 3)
											CaseShareActivity.this.pageNum = pageNum - 1;
									}
									lv_caseShare.onRefreshComplete();
								}
							} else {
								Toast.makeText(CaseShareActivity.this,
										"获取案列分享服务异常!",
										Toast.LENGTH_SHORT).show();
								if (indexNum == 3)
									CaseShareActivity.this.pageNum = pageNum - 1;
								lv_caseShare.onRefreshComplete();
							}

						}

					}).execute();
		}

}

	AdapterView.OnItemClickListener viewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Bundle bundle = new Bundle();
			// Positions passed to the click listener are one above the data index, so position 1
			// opens element 0 of listMicroCourseTmp.
			ResMicroCourse resMicroCourse = listMicroCourseTmp.get(position - 1);
			bundle.putSerializable("resMicroCourse", resMicroCourse);
			openActivity(CaseShareActivity.this,
					CaseShareDetailActivity.class, bundle);
		}
	};
	PullToRefreshBase.OnRefreshListener<ListView> viewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 刷新数据
			String label = DateUtils.formatDateTime(CaseShareActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// A header pull resets to page 1. For a footer pull with pageNum 3 and totalPage 3,
			// the code only sends a mode-2 request. With pageNum 2 and totalPage 3, it advances to
			// 3 and loads page 3 in mode 3.
			if (lv_caseShare.isHeaderShown()) {

				pageNum = 1;
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(
								R.string.pull_to_refresh_release_label));

				getListCaseShare(pageNum, 1);
			} else if (lv_caseShare.isFooterShown()) {
				// 加载更多数据
				if (pageNum >= totalPage) {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载完成...");
					getListCaseShare(pageNum, 2);
				} else {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载更多...");
					// Advanced before the request and rolled back if the request returns no result or fails.
					pageNum++;
					if (pageNum <= totalPage)
						getListCaseShare(pageNum, 3);
				}
			}
		}

	};
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			index = firstVisibleItem;
		}
	};

}
