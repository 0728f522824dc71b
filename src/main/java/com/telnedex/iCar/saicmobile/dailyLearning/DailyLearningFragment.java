/*
 * Shows a paged, pull-to-refresh list of daily-learning micro courses and opens a detail screen
 * when an item is tapped. onResume and the pull listener's header and footer branches all call
 * getDayLearn with a page number and a mode: 1 reloads the first page, 2 only reports that nothing
 * more is left, and 3 appends the next page. getDayLearn sends a ListMicroCourse request for ten
 * items per page. Its async callback then replaces or extends listMicroCourseTmp, the list behind
 * the adapter, and updates totalPage. pageIndex, totalPage and index are shared by the listeners
 * and the callback, and each branch of getDayLearn ends with onRefreshComplete so the pull
 * indicator closes.
 */
package com.telnedex.iCar.saicmobile.dailyLearning;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.lesson.daylearn.DayLearnDetailActivity;
import com.telnedex.iCar.saicmobile.lesson.daylearn.DayLearnListAdapter;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一学
 *
 */

public class DailyLearningFragment extends Fragment {

    private static final String TAG = "DayLearnActivity";
    protected NetWork mNetWork;
    /**
     * Passed to NetWork.getConnectState; nothing in this class sets it to true.
     */
    protected boolean isPad = false;

    private View view;
    private FragmentActivity mContext;
    private PullToRefreshListView lv_dayLearn = null;
    private Gson gson = new Gson();
    /**
     * Holds only the page most recently returned. listMicroCourseTmp collects every loaded page;
     * it backs the adapter, and item clicks index into it.
     */
    private List<ResMicroCourse> listMicroCourse = null;
    private List<ResMicroCourse> listMicroCourseTmp = null;
    private DayLearnListAdapter dayLearnListAdapter;
    /**
     * pageIndex is the last requested page, counted from 1. totalPage comes from the server and
     * stays 0 until the first non-empty response. index is the first visible row, recorded by
     * scrollListener.
     */
    private int pageIndex = 1, totalPage = 0, index = 0;
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor editor;
    private boolean isFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_daily_learning, null);

        mContext = getActivity();

        // initView must run first, because initEvent uses lv_dayLearn, which initView looks up.
        initView();
        initEvent();

        return view;
    }

    private void initView() {

        lv_dayLearn = (PullToRefreshListView) view.findViewById(R.id.lv_dayLearn);
        listMicroCourse = new ArrayList<>();
        listMicroCourseTmp = new ArrayList<>();
        // onResume and getDayLearn use sPreferences, editor and mNetWork without a null check, so
        // they depend on this branch having run.
        if (mContext != null) {
            sPreferences = mContext.getSharedPreferences("frist_name", Activity.MODE_PRIVATE);
            editor = sPreferences.edit();
            mNetWork = new NetWork(mContext);
        }
    }

    private void initEvent() {

        lv_dayLearn.setOnItemClickListener(viewItemClick);
        // BOTH enables the pull-down header and the pull-up footer, which refreshListener tells
        // apart through isHeaderShown and isFooterShown.
        lv_dayLearn.setMode(PullToRefreshBase.Mode.BOTH);
        lv_dayLearn.setOnRefreshListener(refreshListener);
        lv_dayLearn.setOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirst becomes true only after a response arrives. Until then, every resume clears
        // "watchFlag" and loads. After that, a resume reloads only when the stored "watchFlag"
        // is true.
        if (!isFirst) {
            editor.putBoolean("watchFlag", false);
            editor.commit();
            getDayLearn(pageIndex, 1);
        } else {
            if (sPreferences.getBoolean("watchFlag", false)) {
                pageIndex = 1;
                getDayLearn(pageIndex, 1);
            }
        }
    }

    AdapterView.OnItemClickListener viewItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long id) {
            Bundle bundle = new Bundle();
            // the pull-to-refresh header occupies position 0
            ResMicroCourse resMicroCourse = listMicroCourseTmp.get(position - 1);
            bundle.putSerializable("resMicroCourse", resMicroCourse);
            openActivity(mContext, DayLearnDetailActivity.class, bundle);
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Stamps the current date and time, abbreviated, as the "last updated" label of the
            // pull indicator.
            String label = DateUtils.formatDateTime(mContext,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(label);
            // Pulling down always restarts from page 1 in mode 1, which replaces the whole list.
            if (lv_dayLearn.isHeaderShown()) {
                pageIndex = 1;
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pull_to_refresh_release_label));
                getDayLearn(pageIndex, 1);
            } else if (lv_dayLearn.isFooterShown()) {
                // Also true before any data has loaded, since totalPage is still 0. Mode 2
                // re-requests the current page, but its callback ignores the content and only
                // shows the completion toast.
                if (pageIndex >= totalPage) {
                    refreshView
                            .getLoadingLayoutProxy()
                            .setPullLabel("加载完成...");
                    getDayLearn(pageIndex, 2);
                } else {
                    refreshView
                            .getLoadingLayoutProxy()
                            .setPullLabel("加载更多...");
                    // pageIndex advances before the request is sent. It is moved back if there
                    // is no network or the response fails.
                    pageIndex++;
                    // Example: with totalPage 3 and pageIndex 2, pageIndex becomes 3 and page 3 is
                    // requested in mode 3.
                    if (pageIndex <= totalPage) {
                        getDayLearn(pageIndex, 3);
                    }
                }
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Saved so that, after a later page is appended, the list can scroll to index + 1
            // instead of jumping.
            index = firstVisibleItem;
        }
    };

    private void openActivity(FragmentActivity context,
                              Class<DayLearnDetailActivity> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // With a null bundle, the intent starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getDayLearn(final int pageIndex2, final int indexNum) {
        // Sets the shared static Constant.ostype before every request.
        Constant.ostype = "android";
        // 判断网络是否可用
        ReqListMicroCourse reqListMicroCourse = new ReqListMicroCourse();
        reqListMicroCourse.setCmd("ListMicroCourse");
        reqListMicroCourse.setType("DailyCase");
        reqListMicroCourse.setIndex(pageIndex2);
        // Ten items per page. Together with setIndex, this selects rows (pageIndex2 - 1) * 10
        // onward.
        reqListMicroCourse.setSize(10);

        // With no connection, no request is sent and the callback never runs, so the refresh
        // indicator has to be closed here.
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            Toast.makeText(mContext, "网络连接失败!", Toast.LENGTH_SHORT).show();
            // Only mode 3 advanced pageIndex before the call. Example: page 3 fails, so pageIndex
            // goes back to 2, and the next footer pull asks for page 3 again.
            if (indexNum == 3) {
                pageIndex = pageIndex2 - 1;
            }
            lv_dayLearn.onRefreshComplete();
        } else {
            new GetJson(mContext, reqListMicroCourse, true, "正在加载每日一学...",
                    new GetJson.JsonState() {

                        @Override
                        public void onResult(String postUrl, String result, Object payload) {
                            Writer.Say(TAG, result);
                            // Set on every callback, even a null or failed result, so later
                            // resumes reload only when watchFlag is true.
                            isFirst = true;
                            if (result != null) {
                                // In mode 2 the server response is not parsed; the toast only
                                // tells the user everything is already loaded.
                                if (indexNum == 2) {
                                    Toast.makeText(mContext, "加载完成!",
                                            Toast.LENGTH_SHORT).show();
                                    lv_dayLearn.onRefreshComplete();
                                } else {
                                    // The JSON is parsed first as the generic Res envelope. Its
                                    // payload is then serialized back to JSON and parsed again as
                                    // ResListMicroCourse to get typed fields.
                                    Res res = gson.fromJson(result, Res.class);
                                    boolean flag = res.isResult();
                                    if (flag) {
                                        ResListMicroCourse resListMicroCourse = gson
                                                .fromJson(gson.toJson(res.getPayload()),
                                                        ResListMicroCourse.class);
                                        // If getMicroCourseList() returns null, the size() call
                                        // throws. That case ends in the same "no data" toast as an
                                        // empty list.
                                        try {
                                            if (resListMicroCourse.getMicroCourseList().size() > 0) {

                                                listMicroCourse = resListMicroCourse
                                                        .getMicroCourseList();
                                                // totalPage is refreshed only by a non-empty page.
                                                // An empty or failed response leaves the previous
                                                // value.
                                                totalPage = resListMicroCourse.getTotalPage();
                                                // A first-page load clears the accumulated list and
                                                // attaches a new adapter, so a pull-down never
                                                // leaves stale items behind.
                                                if (pageIndex2 == 1) {
                                                    listMicroCourseTmp.clear();
                                                    listMicroCourseTmp
                                                            .addAll(listMicroCourse);
                                                    dayLearnListAdapter = new DayLearnListAdapter(mContext, listMicroCourseTmp);
                                                    lv_dayLearn.smoothScrollToPosition(0);
                                                    lv_dayLearn
                                                            .setAdapter(dayLearnListAdapter);
                                                } else {
                                                    // Reuses the adapter that an earlier first-page load
                                                    // created and only notifies it, so rows already
                                                    // shown keep their positions.
                                                    listMicroCourseTmp
                                                            .addAll(listMicroCourse);
                                                    dayLearnListAdapter.notifyDataSetChanged();
                                                    lv_dayLearn
                                                            .smoothScrollToPosition(index + 1);
                                                }
                                            } else {

                                                // An empty page leaves both the list and totalPage
                                                // unchanged.
                                                Toast.makeText(mContext,
                                                        "暂无每日一学列表数据!",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(mContext,
                                                    "暂无每日一学列表数据!", Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    } else {
                                        // The server reported a failure, so a mode 3 request rolls
                                        // pageIndex back, just as in the no-network case.
                                        if (indexNum == 3) {
                                            pageIndex = pageIndex2 - 1;
                                        }
                                        Toast.makeText(mContext,
                                                "获取每日一学数据失败!", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                                // Covers both mode 2 and the parsed path. Without it, the pull
                                // header or footer would stay in its loading state.
                                lv_dayLearn.onRefreshComplete();
                            } else {
                                // A null result means the request produced no body. Mode 3 rolls
                                // pageIndex back so that page can be retried.
                                Toast.makeText(mContext, "每日一学服务异常!",
                                        Toast.LENGTH_SHORT).show();
                                if (indexNum == 3) {
                                    pageIndex = pageIndex2 - 1;
                                }
                                lv_dayLearn.onRefreshComplete();
                            }
                        }
                    }).execute();
        }
    }
}
