/*
 * Shows two tabs in one pull-to-refresh list, chosen by a radio group: all exams (GetAllExam) and
 * exams the user already took (GetMyExam). isTag records the chosen tab. getTest requests one page
 * of 10 through GetJson. A page-1 result fills that tab's backing list and sets a new adapter, and
 * a later page is appended to the same list. isAttend records which tab's data is on screen, so an
 * item click reads from the matching list and then fetches either the exam or the user's answers.
 * The content activity is opened for a result, and its "back" extra decides which tab is checked
 * on return. onResume then reloads page 1 of that tab.
 */
package com.telnedex.iCar.saicmobile.me.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.HomepageFragment;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.Exam_Question_Items;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetAllExam;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetExamDetail;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetMyExamDetail;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetAllExam;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetExamDetail;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetMyExamDetail;
import com.telnedex.iCar.saicmobile.me.test.content.MeAlreadyTestContentActivity;
import com.telnedex.iCar.saicmobile.me.test.content.MeTestContentActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的考试
 * 
 */
public class MeTestActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	private static final String TAG = "MeTestActivity";
	private PullToRefreshListView meListView = null;
	private MeTestListAdapter mAdapter;
	
	private MeAlreadyTestListAdapter mAlreadyTestListAdapter;

	private ImageView back, search, title;
	private TextView tv_title;

	private Gson gson = new Gson();
	
	/**
	 * Holds only the latest page from the server; listExamsTmp and listExamsAlreadyTmp collect the
	 * pages shown by each tab's adapter.
	 */
	private List<Exam_Question_Items> listExams = null;
	
	private List<Exam_Question_Items> listExamsTmp = null;
	private List<Exam_Question_Items> listExamsAlreadyTmp = null;
	/**
	 * Set from the last successful response rather than from the radio selection, so clicks index
	 * into the list that is actually displayed.
	 */
	private boolean isAttend = false;
	/**
	 * Formatted as "yyyy-MM-dd HH:mm:ss" and compared as a string against exam start and end
	 * times, which orders correctly only when those use the same zero-padded format.
	 */
	private String mCurrentTime = null;
	private RadioGroup rg_me_test;

	/**
	 * 1-based page number sent as the request index; totalPage comes from the last response that
	 * had items, or from any page-1 response.
	 */
	private int pageNum = 1;
	private int totalPage = 0;
	/**
	 * First visible row, kept up to date by scrollListener and used to position the list after
	 * more rows are appended.
	 */
	private int index = 0;
	
	/**
	 * false selects the all-exams tab, true the taken-exams tab.
	 */
	private boolean isTag = false;
	
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_me_test, -1, "考试", R.drawable.btn_back2, -1);
		// initView must run before initEvent because the listeners attach to the views it finds.
		// initDate creates the lists before onResume triggers the first request, whose callback
		// fills them.
		initView();
		initEvent();
		initDate();
	}

	/**
	 * initView
	 */
	private void initView() {
		meListView = (PullToRefreshListView) this.findViewById(R.id.me_list);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		back = (ImageView) this.findViewById(R.id.back);
		search = (ImageView) this.findViewById(R.id.search);
		title = (ImageView) this.findViewById(R.id.title);
		
		// The first button is checked before initEvent attaches the change listener, so this
		// starts no load; onResume does the first load.
		rg_me_test = (RadioGroup) this.findViewById(R.id.rg_me_test);
		
		((RadioButton) rg_me_test.getChildAt(0)).setChecked(true);
	}

	/**
	 * initEvent
	 */
	private void initEvent() {
		back.setOnClickListener(this);

		rg_me_test.setOnCheckedChangeListener(this);
		
		meListView.setOnItemClickListener(viewItemClick);
		// 同时支持下拉刷新和上拉加载更多
		meListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 为PullToRefreshListView设置OnRefreshListener，实现"下拉刷新"和"上拉加载更多"
		meListView.setOnRefreshListener(viewOnRefreshListener);
		// 记录当前第一个可见项的位置
		meListView.setOnScrollListener(scrollListener);
	}

	/**
	 * initDate
	 */
	private void initDate() {
		listExams = new ArrayList<Exam_Question_Items>();
		listExamsTmp = new ArrayList<Exam_Question_Items>();
		listExamsAlreadyTmp = new ArrayList<Exam_Question_Items>();
		
		// 获取当前系统时间
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		// Refreshed on each page-1 load, so the exam time-window check compares against the last
		// list refresh, not when an item is clicked.
		mCurrentTime = sFormat.format(date);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HomepageFragment.runFlag = false;
		// Runs on every return to this screen, including after a content activity, so the current
		// tab always restarts at page 1.
		initList(isTag);
	}
	
	/*
	 * 初始化ListView
	 */
	private void initList(boolean tag) {
		// Resetting the page keeps a later pull-up continuing from page 2 after a tab switch or
		// reload.
		pageNum = 1;
		getTest(pageNum,1,tag);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs reloads page 1 of the newly chosen tab.
		switch (checkedId) {
		case R.id.rb_test:	isTag = false;	initList(isTag);
			break;
		case R.id.rb_canjia:isTag = true;	initList(isTag);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, so any click here closes the screen.
		finish();
	}
	
	/**
	 * 获取考试列表
	 * @param pageNum
	 * @param state 1:刷新 2:已全部加载 3:加载更多
	 * @param tag
	 */
	private void getTest(int pageNum,final int state,final boolean tag) {
		// Sets a shared static value before each request.
		Constant.ostype = "android";
		if (state == 1) {
			mCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		ReqGetAllExam reqListMyExam = new ReqGetAllExam();
		if (tag == false) { // 考试
			reqListMyExam.setCmd("GetAllExam");
		}else{ // 已参加考试
			reqListMyExam.setCmd("GetMyExam");
		}
		reqListMyExam.setIndex(pageNum);
		reqListMyExam.setSize(10);
		
		// When offline, a pull-up (state 3) undoes the increment made in the refresh listener. For
		// example, pageNum 2 becomes 3 for the pull-up and returns to 2, so the next pull-up asks
		// for page 3 again.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			if (state == 3) {
				this.pageNum -= 1;
			}
			// No callback runs on this path, so the pull indicator must be dismissed here.
			meListView.onRefreshComplete();
		} else {
			new GetJson(this, reqListMyExam, true, "正在加载考试...", new GetJson.JsonState() {
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					if (null == result) {
						Toast.makeText(MeTestActivity.this, "考试服务异常!", Toast.LENGTH_SHORT).show();
						if (state == 3) {
							MeTestActivity.this.pageNum -= 1;
						}
					} else if (state == 2) {
						Toast("加载完成!");
						meListView.onRefreshComplete();
					} else {

						// The payload is turned back into JSON and parsed again to get a typed
						// ResGetAllExam; both commands use that response type.
						Res res = gson.fromJson(result, Res.class);

						if (res.isResult()) {
							ResGetAllExam rExam = gson.fromJson(
									gson.toJson(res.getPayload()),
									ResGetAllExam.class);
							listExams = rExam.getQuestion_items();
							
							if (listExams.size() > 0) {
								totalPage = rExam.getTotalPage();
								if (tag == true) { // 已参加考试
									isAttend = true;
									// A refresh clears and refills the tab's list and sets a new
									// adapter over it. A later page is appended to the same list
									// object that the current adapter holds, so a notify call is
									// enough.
									if (state == 1) {
										listExamsAlreadyTmp.clear();
										listExamsAlreadyTmp.addAll(listExams);
										mAlreadyTestListAdapter = new MeAlreadyTestListAdapter(MeTestActivity.this, listExamsAlreadyTmp);
										meListView.setAdapter(mAlreadyTestListAdapter);
										mAlreadyTestListAdapter.notifyDataSetChanged();
										meListView.smoothScrollToPosition(0);
									}else{
										listExamsAlreadyTmp.addAll(listExams);
										mAlreadyTestListAdapter.notifyDataSetChanged();
										// Scrolls one row past the row that was first visible
										// before the load; for example, with row 8 at the top it
										// scrolls to 9.
										meListView.smoothScrollToPosition(index+1);
									}
								}else{
									isAttend = false;
									if (state == 1) {
										listExamsTmp.clear();
										listExamsTmp.addAll(listExams);
										// The adapter receives the refresh time that the
										// item-click check also uses.
										mAdapter = new MeTestListAdapter(MeTestActivity.this, listExamsTmp,mCurrentTime);
										meListView.setAdapter(mAdapter);
										mAdapter.notifyDataSetChanged();
										meListView.smoothScrollToPosition(0);
									}else{
										listExamsTmp.addAll(listExams);
										mAdapter.notifyDataSetChanged();
										meListView.smoothScrollToPosition(index+1);
										
									}
									
								}
									
							} else {
								// An empty page changes isAttend and totalPage only on a refresh.
								// A pull-up that returns no items keeps the incremented pageNum.
								if (state == 1) {
									isAttend = tag;
									totalPage = rExam.getTotalPage();
								}
								if (state == 1 && tag == true) { // 已参加考试
									// On an empty refresh, the adapter is built on the empty page
									// itself, so the list shows no rows.
									mAlreadyTestListAdapter = new MeAlreadyTestListAdapter(MeTestActivity.this, listExams);
									meListView.setAdapter(mAlreadyTestListAdapter);
									mAlreadyTestListAdapter.notifyDataSetChanged();
								}else if (state == 1) {
									mAdapter = new MeTestListAdapter(MeTestActivity.this, listExams,mCurrentTime);
									meListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								}
								Toast.makeText(MeTestActivity.this, "暂无考试数据!", Toast.LENGTH_SHORT).show();
							}
							
						} else {
							Toast.makeText(MeTestActivity.this, "获取考试数据失败!", Toast.LENGTH_SHORT).show();
							// As in the offline case, a failed pull-up returns pageNum to the last
							// page that loaded.
							if (state == 3) {
								MeTestActivity.this.pageNum -= 1;
							}
						}

					}
					// Runs for every outcome in the callback, so the pull indicator always closes.
					meListView.onRefreshComplete();
				}
			}).execute();
		}

	}
	
	/**
	 * 点击列表Item事件
	 */
	AdapterView.OnItemClickListener viewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (isAttend == false) {
				// Positions count the header row that the pull-to-refresh list adds, so position 1
				// is the first item.
				Exam_Question_Items eItems = listExamsTmp.get(position-1);
				// 如果未做过,判断开考时间再判断是否可做
				if (eItems.getIsMakeAnswer() == false) {
					// A string comparison against the last refresh time; an exam starting at 10:00
					// is still closed if the list was refreshed at 09:30 on the same day, even if
					// the click comes later.
					if (mCurrentTime.compareTo(eItems.getStart_time()) < 0) {
						Toast.makeText(MeTestActivity.this, "本场考试尚未开始，开考时间是:"+eItems.getStart_time()+",请开考后刷新列表重试!", Toast.LENGTH_LONG).show();
					}else if (mCurrentTime.compareTo(eItems.getEnd_time()) > 0) {
						Toast.makeText(MeTestActivity.this, "本场考试已结束,考试时间是:"+eItems.getStart_time()+"到"+eItems.getEnd_time(), Toast.LENGTH_LONG).show();
					}else{
						getExamDetail(Long.valueOf(eItems.getExamId()));
					}
				}else { // 否则，直接做考题
					// An exam already answered skips the time-window check.
					getExamDetail(Long.valueOf(eItems.getExamId()));
				}
				
			}else { // 已参加考试
				Exam_Question_Items eItemsAlready = listExamsAlreadyTmp.get(position-1);
				// Uses the same score rules as the taken-exams rows: no value means results are
				// not published, and "-1" blocks viewing.
				if (eItemsAlready.getGetScore() != null && !"".equals(eItemsAlready.getGetScore()) && !"null".equals(eItemsAlready.getGetScore())) {
					if ("-1".equals(eItemsAlready.getGetScore())) { // 异常,不能查看
						Toast("考试异常,不能查看考试答案!");
					}else {
						getMyExamDetail(Long.valueOf(eItemsAlready.getExamId()));
					}
				}else{
					Toast("考试结果暂未发布!");
				}
			}
		}
	};
	
	/**
	 * 获取考试题详情
	 * @param examId
	 */
	private void getExamDetail(Long examId) {
		Constant.ostype = "android";
		// The response must hold at least one item; only the first is passed to the content
		// screen.
		final ReqGetExamDetail reqGetExamDetail = new ReqGetExamDetail();

		reqGetExamDetail.setCmd("GetExamDetail");
		reqGetExamDetail.setExamId(examId);
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast("网络连接失败!");
		} else {
			new GetJson(this, reqGetExamDetail, true, "正在加载考试试题...", new GetJson.JsonState() {
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					if (null != result) {
						Res res = gson.fromJson(result, Res.class);

						if (res.isResult()) {
							ResGetExamDetail reDetail = gson.fromJson(gson.toJson(res.getPayload()), ResGetExamDetail.class);
							intent = new Intent(MeTestActivity.this,MeTestContentActivity.class);
							intent.putExtra("getExam", (Serializable)reDetail.getQuestion_items().get(0));
							// Request code 1 is matched in onActivityResult.
							startActivityForResult(intent,1);
						} else {
							Toast("获取试题失败!");
						}

					} else {
						Toast("获取试题服务异常!");
					}
				}
			}).execute();
		}
	}
	
	/**
	 * 获取已参加考试题详情
	 * @param examId
	 */
	private void getMyExamDetail(Long examId) {
		Constant.ostype = "android";
		final ReqGetMyExamDetail rDetail = new ReqGetMyExamDetail();

		rDetail.setCmd("GetMyExamDetail");
		rDetail.setExamId(examId);
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast("网络连接失败!");
		} else {
			new GetJson(this, rDetail, true, "正在加载已参加考试试题...", new GetJson.JsonState() {
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					if (null != result) {
						Res res = gson.fromJson(result, Res.class);

						if (res.isResult()) {
							ResGetMyExamDetail resDetail = gson.fromJson(gson.toJson(res.getPayload()), ResGetMyExamDetail.class);
							// The answer screen opens only when the first item has questions;
							// otherwise a message says the answers cannot be viewed.
							if (resDetail.getQuestion_items().get(0).getQuestion_item().size() > 0) {
								intent = new Intent(MeTestActivity.this, MeAlreadyTestContentActivity.class);
								intent.putExtra("myExamDetail", (Serializable)resDetail.getQuestion_items().get(0));
								// Request code 2 is matched in onActivityResult.
								startActivityForResult(intent,2);
							}else{
								Toast("该考试为1.1.2以前的老版本所考,暂不支持查看答案!");
							}
						} else {
							Toast("加载已参加考试试题失败!");
						}

					} else {
						Toast("加载已参加考试试题服务异常!");
					}
				}
			}).execute();
		}
	}
	
	/**
	 * 下拉刷新和加载更多动作监听
	 */
	PullToRefreshBase.OnRefreshListener<ListView> viewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The last-updated label is formatted in the device's locale with abbreviated date and
			// time.
			String label = DateUtils.formatDateTime(MeTestActivity.this,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// 是否下拉
			if (meListView.isHeaderShown()) {
				// A pull-down always reloads page 1 of the current tab.
				pageNum = 1;
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(R.string.pull_to_refresh_release_label));
				getTest(pageNum,1,isTag);
			} else if (meListView.isFooterShown()) {// 上拉加载更多
				// With totalPage 3, a pull-up at pageNum 3 sends state 2 and only shows the
				// finished message; at pageNum 2 it moves to page 3 and loads it with state 3.
				if (pageNum >= totalPage) {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载完成...");
					getTest(pageNum,2,isTag);
				}else{
					refreshView.getLoadingLayoutProxy().setPullLabel("加载更多...");
					pageNum += 1;
					if (pageNum <= totalPage) {
						getTest(pageNum,3,isTag);		
					}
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
			// Stores the top visible row for use after the next appended page.
			index = firstVisibleItem;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes expect a result intent with extras when the result is OK; the "back"
		// flag chooses the tab to show.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			isTag = data.getExtras().getBoolean("back", false);
		}else if (requestCode == 2 && resultCode == RESULT_OK) {
			isTag = data.getExtras().getBoolean("back", false);
		}
		// The listener is detached so the check does not trigger onCheckedChanged and a second
		// load; onResume, which runs after this method, loads page 1 of the chosen tab.
		rg_me_test.setOnCheckedChangeListener(null);
		rg_me_test.check(isTag ? R.id.rb_canjia : R.id.rb_test);
		rg_me_test.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isTag = false;
	}
}
