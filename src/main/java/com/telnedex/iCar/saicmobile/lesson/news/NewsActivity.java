/*
 * Shows a paged news list in a pull-to-refresh list view and opens a detail screen for a tapped
 * item. Every load goes through getListNews, which requests ten items per page. Its callback
 * either replaces the shared list listResNewsTmp (page 1) or appends to it (later pages) before
 * the adapter redraws. The field pageNum tracks the last page requested, and totalPage comes from
 * each response. A shared-preferences flag decides whether onResume reloads after the first load.
 */
package com.telnedex.iCar.saicmobile.lesson.news;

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
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListNews;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews;
import com.telnedex.iCar.saicmobile.lesson.news.newsdetails.NewsDetailActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NewsActivity.java
 * @Description: 新闻公告列表界面
 */
public class NewsActivity extends BaseActivity {

	private static final String TAG = "NewsActivity";
	private PullToRefreshListView newsListView = null;
	private NewsListAdapter newsListAdapter;
	private Gson gson = new Gson();
	private List<ResListNews.ResNews> listResNews = null;
	/**
	 * Backing list given to the adapter; it holds every page loaded so far, while listResNews
	 * holds only the latest page.
	 */
	private List<ResListNews.ResNews> listResNewsTmp = null;

	/**
	 * Last page requested, starting at 1. Load-more raises it before sending, and failed load-more
	 * requests lower it back.
	 */
	private int pageNum = 1;
	/**
	 * Stays 0 until a response with news arrives, so a pull-up before then is treated as being on
	 * the last page (1 >= 0).
	 */
	private int totalPage = 0;
	private int index = 0;
	/**
	 * Set true by the first network callback whatever its result; until then each onResume loads
	 * page 1.
	 */
	private boolean isFirst = false;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_lesson_news, -1, "新闻公告",
				R.drawable.btn_back2, -1);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		newsListView = (PullToRefreshListView) findViewById(R.id.newslistview);
	}

	private void initEvent() {
		newsListView.setOnItemClickListener(viewItemClick);
		// BOTH enables pull-down at the top (refresh) and pull-up at the bottom (load more), told
		// apart below by which end is shown.
		newsListView.setMode(PullToRefreshBase.Mode.BOTH);
		newsListView.setOnRefreshListener(viewOnRefreshListener);
		newsListView.setOnScrollListener(scrollListener);
	}

	/**
	 * @Descript: 初始化数据对象
	 */
	private void initData() {
		listResNews = new ArrayList<ResListNews.ResNews>();
		listResNewsTmp = new ArrayList<ResListNews.ResNews>();

		sPreferences = getSharedPreferences("frist_name", MODE_PRIVATE);
		editor = sPreferences.edit();

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isFirst) {
			// 首次进入时重置标记并加载数据
			editor.putBoolean("watchFlag", false);
			editor.commit();
			getListNews(1, 1);
		} else {
			// 第一次加载完成后，仅在其他界面改变了点击量时重新加载数据
			boolean watchFlag = sPreferences.getBoolean("watchFlag", false);
			if (watchFlag) {
				// Reset because the reload replaces the whole list; if the field stayed at 3, the
				// next pull-up would fetch page 4 after only page 1 is shown.
				pageNum = 1;
				getListNews(pageNum, 1);
			}
		}

	}

	AdapterView.OnItemClickListener viewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// 列表带有下拉刷新头部，位置需减一
			ResListNews.ResNews item = listResNewsTmp.get(position-1);
			bundle.putSerializable("resNews", item);
			openActivity(NewsActivity.this, NewsDetailActivity.class, bundle);
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> viewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(NewsActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			if (newsListView.isHeaderShown()) {
				// 刷新
				pageNum = 1;
				refreshView.getLoadingLayoutProxy()
						.setPullLabel(
								getResources().getString(
										R.string.pull_to_refresh_release_label));
				getListNews(pageNum, 1);

			} else if (newsListView.isFooterShown()) {
				// 加载更多
				if (pageNum >= totalPage) {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载完成...");
					getListNews(pageNum, 2);
				} else {
					refreshView.getLoadingLayoutProxy().setPullLabel("加载更多...");
					pageNum = pageNum + 1;
					if (pageNum <= totalPage) {
						getListNews(pageNum, 3);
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
			index = firstVisibleItem;
		}
	};

	/**
	 * @Descript: 获取新闻资讯数据
	 */
	private void getListNews(int pageNum, int indexNum) {
		// indexNum is 1 for first load or refresh, 2 for a pull past the last page and 3 for the
		// next page; only 3 rolls the page counter back on failure.
		Constant.ostype = "android";
		ReqListNews reqNews = new ReqListNews();
		reqNews.setCmd("ListNews");
		reqNews.setIndex(pageNum);
		reqNews.setSize(10);

		// With no connection nothing is sent; mode 3 already advanced the field, so it returns
		// from 3 to 2 and the next pull retries page 3.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			if (indexNum == 3)
				this.pageNum = pageNum - 1;
			newsListView.onRefreshComplete();
		} else {
			final GetJson gJson = new GetJson(this, reqNews, true,
					"正在加载新闻公告...", new GetJson.JsonState() {
						@Override
						public void onResult(String postUrl, String result,
								Object payload) {
							isFirst = true;
							Writer.Say(TAG, result);

							if (result != null) {
								if (indexNum == 2) {
									Toast("加载完成!");
									newsListView.onRefreshComplete();
								} else {
									// Parsed twice: first into the generic Res envelope, then its
									// payload is reserialised to JSON and read as ResListNews.
									Res resList = gson.fromJson(result, Res.class);
									boolean b = resList.isResult();
									if (b) {
										ResListNews resListNews = gson
												.fromJson(gson.toJson(resList.getPayload()),
														ResListNews.class);
										try {
											// An empty page leaves both lists and totalPage
											// unchanged; a null news list lands in the catch
											// below.
											if (resListNews.getNewsList().size() > 0) {
												listResNews = resListNews.getNewsList();
												totalPage = resListNews.getTotalPage();
												// This pageNum is the method parameter captured by
												// the callback, not the field, so the branch follows
												// the page actually requested.
												if (pageNum == 1) {
													listResNewsTmp.clear();
													listResNewsTmp.addAll(listResNews);
													// A new adapter is built on each page-1 load and
													// keeps a reference to listResNewsTmp, so later
													// appends show after notifyDataSetChanged.
													newsListAdapter = new NewsListAdapter(
															NewsActivity.this,
															listResNewsTmp);
													newsListView.setAdapter(newsListAdapter);
													newsListView.smoothScrollToPosition(0);
												} else {
													listResNewsTmp.addAll(listResNews);
													newsListAdapter.notifyDataSetChanged();
													// Scrolls back toward the row that was first
													// visible, tracked by scrollListener, instead of
													// jumping to the top.
													newsListView.smoothScrollToPosition(NewsActivity.this.index + 1);
												}
											} else {
												Toast.makeText(NewsActivity.this,
														"暂无新闻列表!",Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Toast.makeText(NewsActivity.this, "获取新闻数据失败!",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(NewsActivity.this, "获取新闻数据失败!",
												Toast.LENGTH_SHORT).show();
										if (indexNum == 3)
											NewsActivity.this.pageNum = pageNum - 1;
									}
								}
								// Ends the refresh animation after both success and failure. A
								// null result ends it in the branch below.
								newsListView.onRefreshComplete();
							} else {
								Toast.makeText(NewsActivity.this, "获取新闻服务异常!",
										Toast.LENGTH_SHORT).show();
								if (indexNum == 3)
									NewsActivity.this.pageNum = pageNum - 1;
								newsListView.onRefreshComplete();
							}

						}

					});
			gJson.execute();

		}
	}

}
