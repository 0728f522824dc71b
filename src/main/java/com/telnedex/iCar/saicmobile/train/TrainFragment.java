/*
 * Shows a pull-to-refresh list of training courses, headed by a notice row and a blank row, with a
 * keyword search box and a time-range chooser. On the first resume with an account set, a notice
 * request fills the notice row's image and, from its response, starts the first page request,
 * whose result builds the adapter. Later pages are appended to the shared resCourses list. The
 * plain filters (searchKey, dates, city) and the stored search arguments are shared by every
 * request path, so a pull repeats the labelled search when labels were kept and the plain list
 * request otherwise. Focusing the search box collapses a window child by animating its height
 * through setRefresh.
 */
package com.telnedex.iCar.saicmobile.train;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.activity.CondictionInfo;
import com.telnedex.iCar.activity.ReqSearchCourse;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.GetJson.JsonState;
import com.telnedex.iCar.saicmobile.json.model.Icar.Parameter;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListCourse;
import com.telnedex.iCar.saicmobile.train.offline.OfflineActivity;
import com.telnedex.iCar.saicmobile.train.video.TrainVideoActivity;
import com.telnedex.iCar.saicmobile.view.OverScrollView;
import com.telnedex.iCar.saicmobile.view.SearchEditText;
import com.survivingwithandroid.fab.CustomFAB;

import io.vov.vitamio.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

/**
 * Acts as its own listener for the chooser button, clicks, the keyboard search action, search-box
 * focus and list scrolling, so all those callbacks read and change the same fields.
 */
@SuppressLint("NewApi")
public class TrainFragment extends Fragment implements OnFocusChangeListener,
        ChooserButton.onCheckedListener, View.OnClickListener, OnEditorActionListener, OnScrollListener {

    /**
     * The item click handler subtracts one from each list position before indexing resCourses.
     */
    PullToRefreshListView listview = null;
    RadioGroup bottomView = null;
    TrainListAdapter trainListAdapter = null;
    View root = null;
    View popShowView = null;
    ChooserButton chooserButton = null;
    GridView chooseItemGridView = null;
    View coverBackView = null;
    SearchEditText searchEditText = null;
    ViewGroup windowView = null;
    /**
     * Read by getRefresh, the getter paired with setRefresh for the animated Refresh property; it
     * keeps its initial 0 in this class.
     */
    int refresh = 0;
    /**
     * Layout params of the window's second child; setRefresh writes the animated height into them.
     */
    LayoutParams params = null;
    ViewGroup viewGroup = null;
    /**
     * Page number, counted from 1, that the list request sends; it is reset to 1 for a new filter
     * and incremented on each footer pull.
     */
    int pagerIndex = 1;
    /**
     * Page size sent with each list request.
     */
    int pagerCount = 10;

    /**
     * Total pages from the last response, or the number of courses returned when a search response
     * has no total; a list page beyond it shows the finished toast.
     */
    int pagerSize;

    /**
     * Backing list shared with the adapter: index 0 is offlineCourse, index 1 an empty ResCourse,
     * and courses follow. Every request updates the screen by clearing or appending here and then
     * notifying the adapter.
     */
    List<ResCourse> resCourses = new ArrayList<ResCourse>();
    Gson gson = new Gson();
    OverScrollView scrollView = null;
    /**
     * Labels of the time chooser grid, taken from the search_time array; the grid click compares
     * them with 本周 and 本月.
     */
    private List<String> timeInCourse = null;
    ChooseItemAdapter chooseItemsTimeAdapter = null;

    private TextView poplocation = null;
    private CustomFAB fab;

    /**
     * Filters for the plain list request; the grid click, keyboard search and header pull reset
     * them, and each is passed unchanged into getJsonData.
     */
    private String searchKey = "";
    private String start_date = "";
    private String end_date = "";
    private String city = "";
    /**
     * Chosen time label, handed to the adapter when initList builds it.
     */
    private String time = "全部";

    /**
     * watchFlag decides whether a later resume reloads, and watchNum holds the watch count of the
     * tapped course.
     */
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Fixed first row; only its image URLs are filled, from the notice response.
     */
    ResCourse offlineCourse = new ResCourse();


    /**
     * Set true once the notice response arrives; until then each resume clears watchFlag and
     * loads.
     */
    private boolean isFirst = false;
    /**
     * True after a labelled search request is sent, false after a plain list request.
     */
    private boolean isSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initView runs first because initSearch uses the searchEditText it finds.
        root = inflater.inflate(R.layout.layout_train, null);
        initView(root);
        initSearch(root);
        initPop(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the notice response sets isFirst, each resume clears watchFlag and, with an
        // account, loads. After that it reloads only when watchFlag has been stored as true. The
        // chooser grid's adapter is built only while the list or its adapter is still null.
        if (!isFirst){
            editor.putBoolean("watchFlag", false);
            editor.commit();
            if (Constant.account != null){
                getNoticeEntity();
                if (timeInCourse == null || chooseItemsTimeAdapter == null) {
                    getTiemInCourse();
                }
            }
        }else{
            if (sPreferences.getBoolean("watchFlag", false)){
                if (Constant.account != null){
                    getNoticeEntity();
                    if (timeInCourse == null || chooseItemsTimeAdapter == null) {
                        getTiemInCourse();
                    }
                }
            }
        }
    }

    /**
     * Requests one page of courses with the given filters and appends them to resCourses. With
     * isFrist true the result builds a new adapter through initList; with false it only notifies
     * the existing one or, past the last page, shows a toast.
     */
    private void getJsonData(final int index, final boolean isFrist, String searchKey,
                             String start_date, String end_date, String city){
        isSearch =false;
        Constant.ostype = "android";
        ReqListCourse req = new ReqListCourse();
        req.setCmd("ListCourse");
        // Sends the field, not the index argument; every caller sets pagerIndex to the same value
        // before calling.
        req.setIndex(pagerIndex);
        req.setSize(pagerCount);
        req.setCity(city);
        req.setEnd_date(end_date);
        req.setStart_date(start_date);
        req.setSearchKey(searchKey);
        req.setAccount(Constant.account);
        new GetJson(getActivity(), req, true, "正在获取培训视频...",
                new JsonState() {

                    @Override
                    public void onResult(String url, String json, Object obj) {
                        if (json != null) {
                            Res res = gson.fromJson(json, Res.class);
                            if (res.isResult()) {

                                ResListCourse resListCourse = gson.fromJson(gson.toJson(res.getPayload()),
                                        ResListCourse.class);
                                // Appended without clearing; callers that start over first reset
                                // resCourses to the two fixed rows.
                                resCourses.addAll(resListCourse.getCourseList());
                                pagerSize = resListCourse.getTotalPage();
                                if (isFrist){
                                    initList();
                                }else{
                                    // Example: with totalPage 3, a footer pull to page 4 shows the
                                    // toast; any courses on that page were already appended above.
                                    if (index > pagerSize){
                                        Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
                                        listview.onRefreshComplete();
                                    }else{
                                        trainListAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                        // Runs on every result, including null or failed responses, so the pull
                        // indicator stops in each case.
                        listview.onRefreshComplete();
                    }
                }).execute();
    }

    /**
     * 按关键字、标签和时间搜索课程
     * @param key
     * @param searchKeyText
     * @param spinner1
     * @param spinner2
     * @param index
     */
    public void getJsonData(String key, List<String> searchKeyText, String spinner1, String spinner2, final int index){
        // Stores the arguments in the search fields so onRefresh can repeat this request for later
        // pages.
        this.pagerIndex = index;
        isSearch =true;
        this.newSearcKey = key;
        this.searchTpe = spinner1;
        this.labels = searchKeyText;
        this.newtimes = spinner2;
        Constant.ostype = "android";
        ReqSearchCourse req = new ReqSearchCourse();
        req.setIndex(index);
        req.setCmd("SearchCourse");

        // Keyword, labels and OS type go inside the condition info, while the date range is set on
        // the request itself.
        CondictionInfo info = new CondictionInfo();
        info.setAccount(Constant.account);
        info.setLabels(searchKeyText);
        info.setOsType(Constant.ostype);
        info.setSearchKey(key);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The range goes with this search. These fields are shared with the plain list request,
        // so a later getJsonData(int, ...) call uses the range chosen here.
        end_date = "";
        start_date = "";

        // Calendar.MONDAY is 2 and SUNDAY is 1. The Sunday of the current week depends on the
        // Calendar's first day of week. With Sunday first, that Sunday comes before Monday, so one
        // week is added to reach the following Sunday. With Monday first, that Sunday already
        // follows Monday, so no week is added. Either way, a Wednesday gives the Monday two days
        // earlier through the Sunday four days later.
        if ("本周".equals(spinner2)) {
            cal.set(Calendar.DAY_OF_WEEK, 2);
            start_date = sdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, 1);
            if (cal.getFirstDayOfWeek() != Calendar.MONDAY) {
                cal.add(Calendar.WEEK_OF_YEAR, 1);
            }
            end_date = sdf.format(cal.getTime());
        } else if ("本月".equals(spinner2)) {
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMinimum(Calendar.DAY_OF_MONTH));
            start_date = sdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            end_date = sdf.format(cal.getTime());
        }else if (TextUtils.equals("全部", spinner2)){
            start_date = "";
            end_date = "";
        }else if (TextUtils.equals("本日", spinner2)){
            // The time is cleared to midnight. Setting HOUR_OF_DAY to 24 on a lenient Calendar
            // then rolls to midnight of the next day, so the range runs from today's date to
            // tomorrow's.
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.MILLISECOND,0);
            start_date = sdf.format(cal.getTime());
            cal.set(Calendar.HOUR_OF_DAY, 24);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            end_date = sdf.format(cal.getTime());
        }
        req.setStart_date(start_date);
        req.setEnd_date(end_date);
        req.setCondictionInfo(info);

        new GetJson(getActivity(), req, true, "正在获取培训视频...",
                new JsonState() {

                    @Override
                    public void onResult(String url, String json, Object obj) {
                        if (json != null) {
                            Res res = gson.fromJson(json, Res.class);
                            Log.e("oye",json);
                            if (res.isResult()) {
                                ResListCourse resListCourse = gson.fromJson(gson.toJson(res.getPayload()),
                                        ResListCourse.class);
                                // Page 1 rebuilds the list: courses are added, then an empty
                                // ResCourse and offlineCourse are each inserted at index 0. This
                                // leaves offlineCourse, the blank row and then the courses, the
                                // same layout clearCourses makes.
                                if (index > 1) {
                                    resCourses.addAll(resListCourse.getCourseList());
                                } else {
                                resCourses.clear();
                                resCourses.addAll(resListCourse.getCourseList());
                                resCourses.add(0, new ResCourse());
                                resCourses.add(0, offlineCourse);
                                }
                                // A missing total falls back to the course count; for example, 7
                                // courses and no total give pagerSize 7.
                                if (resListCourse.getTotalPage() == null){
                                    pagerSize = resListCourse.getCourseList().size();
                                }else{
                                    pagerSize = resListCourse.getTotalPage();
                                }
                                listview.onRefreshComplete();
                                // Relies on trainListAdapter having been built by initList.
                                trainListAdapter.notifyDataSetChanged();
                            }
                        }
                        listview.onRefreshComplete();
                    }
                }).execute();
    }

    /**
     * Fetches the offline notice. Its response starts the first list page with isFrist true, so
     * the adapter is rebuilt, and fills offlineCourse's image.
     */
    private void getNoticeEntity(){
        Constant.ostype = "android";
        resCourses.clear();
        // Reset so the page request started from the response asks for page 1.
        pagerIndex = 1;
        Parameter req = new Parameter();
        req.setCmd("NoticeEntry");
        req.setAccount(Constant.account);

        new GetJson(getActivity(), req, true, "正在获取线下通知...",
                new JsonState() {

                    @Override
                    public void onResult(String url, String json, Object obj) {
                        // From here on, onResume reloads only when watchFlag is true.
                        isFirst = true;
                        getJsonData(1, true, searchKey,
                                start_date, end_date, city);
                        if (json != null) {
                            Res res = gson.fromJson(json, Res.class);
                            if (res.isResult()) {
                                //获取到的图片集
                                Map notice = (Map) res.getPayload();

                                if (notice.containsKey("noticeImage")) {
                                    if (notice.get("noticeImage") != null
                                            && !"".equals(notice.get("noticeImage").toString().trim())) {
                                        offlineCourse.setImageUrl2(notice.get("noticeImage").toString().trim());
                                        offlineCourse.setImageUrl(offlineCourse.getImageUrl2());
                                    }
                                }
                            }
                        } else {
                            // A null response clears both image URLs, so no earlier notice image
                            // remains.
                            offlineCourse.setImageUrl2("");
                            offlineCourse.setImageUrl(offlineCourse.getImageUrl2());
                        }
                        // The two fixed rows are built after the page request has been started. The
                        // courses from that request are added after them when they arrive.
                        clearCourses();
                    }
                }).execute();
    }

    private void initView(View view) {
        // The editor is kept for later writes from onResume and from item clicks.
        sPreferences = getActivity().getSharedPreferences("frist_name", getActivity().MODE_PRIVATE);
        editor = sPreferences.edit();
        this.root = view;
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH lets a header pull reload and a footer pull load the next page.
        listview.setMode(Mode.BOTH);
        bottomView = (RadioGroup) view.findViewById(R.id.menu_bottom);
        popShowView = view.findViewById(R.id.layout_train_pop_choose);
        chooserButton = (ChooserButton) view.findViewById(R.id.chooserButton);
        chooserButton.setOnCheckedListener(this);
        chooseItemGridView = (GridView) view.findViewById(R.id.pop_choose_grid);
        chooseItemGridView.setOnItemClickListener(new OnItemClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Picking a time option starts a fresh plain list: the page, the total and all
                // filters are reset, and only 本周 or 本月 set a date range. Any other option,
                // including 本日, queries without dates.
                chooseItemsTimeAdapter.setSeclection(position);
                pagerIndex = 1;
                pagerSize = 0;
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                end_date = "";
                start_date = "";
                city = "";
                searchKey = "";
                time = "全部";
                // Same week computation as the search request: Monday of this week through the
                // Sunday after it.
                if ("本周".equals(timeInCourse.get(position))) {
                    time = "本周";
                    cal.set(Calendar.DAY_OF_WEEK, 2);
                    start_date = sdf.format(cal.getTime());
                    cal.set(Calendar.DAY_OF_WEEK, 1);
                    if (cal.getFirstDayOfWeek() != Calendar.MONDAY) {
                        cal.add(Calendar.WEEK_OF_YEAR, 1);
                    }
                    end_date = sdf.format(cal.getTime());
                } else if ("本月".equals(timeInCourse.get(position))) {
                    time = "本月";
                    cal.set(Calendar.DAY_OF_MONTH,
                            cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    start_date = sdf.format(cal.getTime());
                    cal.set(Calendar.DAY_OF_MONTH,
                            cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    end_date = sdf.format(cal.getTime());
                }

                listview.smoothScrollToPosition(0);
                clearCourses();
                // Page 1 is loaded with isFrist true, so initList makes a new adapter that carries
                // the chosen time label.
                getJsonData(1, true, searchKey,
                        start_date, end_date, city);
                chooserButton.setChecked(false);
                // Called directly as well, to hide the popup and cover and clear the search box.
                onChecked(false);
                chooseItemsTimeAdapter.notifyDataSetChanged();
            }
        });



        coverBackView = view.findViewById(R.id.item_coverback);
        searchEditText = (SearchEditText) view.findViewById(R.id.et_search);
        poplocation = (TextView) root.findViewById(R.id.pop_location);
        fab = (CustomFAB) root.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        poplocation = (TextView) root.findViewById(R.id.pop_location);
        // The location label stays hidden.
        poplocation.setVisibility(View.GONE);
    }

    private void initList() {

        // The adapter wraps resCourses itself, so later changes to the list appear after
        // notifyDataSetChanged.
        trainListAdapter = new TrainListAdapter(getActivity(),
                resCourses);
        trainListAdapter.setTime(time);
        listview.setAdapter(trainListAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example after subtracting one: position 1 is resCourses[0], the notice row, and
                // opens OfflineActivity; position 2 is the blank row and does nothing; position 3
                // and later open that course's video.
                if (position - 1 != 1) {
                    Intent intent = new Intent();
                    if (position -1  == 0) {
                        intent.setClass(getActivity(), OfflineActivity.class);
                    } else {
                        // The watch count is stored as watchNum before the video screen opens, or
                        // 0 when it is missing.
                        if (resCourses.get(position - 1).getWatchCount() != null && !"null".equals(resCourses.get(position - 1).getWatchCount()) && !"".equals(resCourses.get(position - 1).getWatchCount())){
                            editor.putInt("watchNum",resCourses.get(position - 1).getWatchCount());
                        }else{
                            editor.putInt("watchNum",0);
                        }
                        editor.commit();
                        Bundle bundle = new Bundle();
                        // The whole course is passed as a serializable extra under the key
                        // ResCourse.
                        bundle.putSerializable("ResCourse",
                                resCourses.get(position - 1));
                        intent.setClass(getActivity(), TrainVideoActivity.class);
                        intent.putExtras(bundle);
                    }
                    getActivity().startActivity(intent);

                }
            }

        });

        listview.setOnScrollListener(this);

        trainListAdapter.notifyDataSetChanged();

        listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                label);
                // A header pull starts over: the search box is cleared, the list is reset to its
                // two fixed rows and page 1 is fetched. It repeats a labelled search with its
                // stored arguments, otherwise the plain list with the current filters and isFrist
                // false, so the adapter is kept.
                if (listview.isHeaderShown()) {
                    searchKey = "";// 重置参数
                    searchEditText.setText(searchKey);
                    refreshView.getLoadingLayoutProxy()
                            .setPullLabel(
                                    getResources()
                                            .getString(
                                                    R.string.pull_to_refresh_release_label));
                    clearCourses();
                    pagerIndex = 1;

                    if (labels != null && !labels.isEmpty()){
                        getJsonData(newSearcKey, labels, searchTpe, newtimes, pagerIndex);
                    }else{
                        getJsonData(pagerIndex, false, searchKey,
                                start_date, end_date, city);
                    }


                } else if (listview.isFooterShown()) {
                    // A footer pull advances the page, and the matching request appends the
                    // result.
                    pagerIndex++;
                    refreshView.getLoadingLayoutProxy()
                            .setPullLabel("加载更多...");

                    if (labels != null && !labels.isEmpty()) {
                        getJsonData(newSearcKey, labels, searchTpe, newtimes, pagerIndex);
                    }else{
                        getJsonData(pagerIndex, false, searchKey,
                                start_date, end_date, city);
                    }
                }

            }
        });

        // Registered with an empty body; loading more happens through the footer pull.
        listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
    }

    /**
     * 搜索监听
     *
     * @param view
     */
    private void initSearch(View view) {
        searchEditText.setOnFocusChangeListener(this);
        // windowView is the parent of the activity's content frame; its child at index 1 is what
        // the search focus animation collapses and restores.
        windowView = (ViewGroup) getActivity().getWindow()
                .findViewById(android.R.id.content).getParent();
        // Cast to LinearLayout params, so that child must sit in a LinearLayout.
        params = (android.widget.LinearLayout.LayoutParams) windowView
                .getChildAt(1).getLayoutParams();

        int height = params.height;
        // The original height is kept as the child's tag; goneAnim and visAnim read it as the full
        // height for the animation.
        windowView.getChildAt(1).setTag(height);
        searchEditText.setOnEditorActionListener(this);
    }

    /**
     * pop 选择时间
     *
     * @param view
     */
    private void initPop(View view) {
        viewGroup = (ViewGroup) view.findViewById(R.id.time_location);
        // Each direct child of time_location gets this fragment as its click listener; onClick
        // acts only on the ivnotice and fab ids.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setOnClickListener(this);
        }

    }

    @SuppressLint("NewApi")
    private void upBottom(View v) {
        // The argument is not used; only the cover view's visibility changes.
        coverBackView.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    private void downBottom(View v) {
        coverBackView.setVisibility(View.VISIBLE);
    }

    private void goneAnim(View v) {
        AnimatorSet set = new AnimatorSet();
        // ObjectAnimator drives the property named Refresh by calling setRefresh, so the child's
        // height moves from its stored tag value to 0 over 300 ms.
        set.playTogether(ObjectAnimator.ofInt(this, "Refresh",
                (int) v.getTag(), 0).setDuration(300));
        set.start();
        chooserButton.setBigText("取消");
        // While the search box has focus, the chooser button works as a cancel button: its new
        // listener clears the key, moves focus away and hides the keyboard. visAnim restores this
        // fragment as the listener.
        chooserButton.setOnCheckedListener(new ChooserButton.onCheckedListener() {

            @Override
            public void onChecked(boolean isChecked) {
                searchKey = "";
                searchEditText.clearFocus();
                chooserButton.requestFocus();
                chooserButton.setChecked(false);
                hideSoftInput();
            }
        });
    }

    private void visAnim(View v) {
        // Reloads params from the child before animating it back from 0 to its stored height.
        params = (LayoutParams) v
                .getLayoutParams();
        AnimatorSet set = new AnimatorSet();

        set.playTogether(ObjectAnimator.ofInt(this, "Refresh", 0, (int) v
                .getTag()).setDuration(300));
        set.start();
        chooserButton.setOnCheckedListener(this);
    }

    public void setRefresh(int i) {
        // Called on each animation frame; setting the params again makes the layout take the new
        // height.
        params.height = i;
        windowView.getChildAt(1).setLayoutParams(params);
        windowView.invalidate();
    }

    public int getRefresh() {
        return refresh;
    }

    public SearchEditText getSearchEditText() {
        return searchEditText;
    }

    public void setSearchEditText(SearchEditText searchEditText) {
        this.searchEditText = searchEditText;
    }

    public ChooserButton getChooserButton() {
        return chooserButton;
    }

    public void setChooserButton(ChooserButton chooserButton) {
        this.chooserButton = chooserButton;
    }

    /**
     * 软键盘回车键
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. A keyboard search replaces all filters with the
        // typed, trimmed keyword, resets paging and reloads page 1 with a new adapter.
        if (actionId == 3) {
            pagerIndex = 1;
            pagerSize = 0;
            searchKey = searchEditText.getText().toString().trim();
            start_date = "";
            end_date = "";
            city = "";
            clearCourses();
            getJsonData(1, true, searchKey,
                    start_date, end_date, city);

            // onFocusChange is called directly to restore the collapsed child; focus then moves to
            // the chooser button and the keyboard is hidden.
            onFocusChange(searchEditText, false);
            searchEditText.clearFocus();
            chooserButton.requestFocus();
            hideSoftInput();

            // The trimmed key is written back, so the box shows what was searched.
            searchEditText.setText(searchKey);

        }
        // Returns true for every action id, so the editor's default handling never runs.
        return true;
    }

    @Override
    public void onChecked(boolean isChecked) {
        // listener
        searchKey = "";
        searchEditText.setText(searchKey);
        if (isChecked) {
            popShowView.setVisibility(View.VISIBLE);
            coverBackView.setVisibility(View.VISIBLE);
        } else {
            coverBackView.setVisibility(View.GONE);
            popShowView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // listener
        if (hasFocus) {
            // Gaining focus collapses the window child, hides the cover and closes the popup.
            // Losing focus expands the child again and clears the big text that goneAnim set on
            // the chooser button.
            goneAnim(windowView.getChildAt(1));
            upBottom(popShowView);
            if (popShowView.getVisibility() == View.VISIBLE) {
                popShowView.setVisibility(View.GONE);
            }
        } else {
            visAnim(windowView.getChildAt(1));

            chooserButton.setBigText("");
        }
    }



    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivnotice:
                getActivity().startActivity(new Intent(getActivity(), OfflineActivity.class));
                break;
            case R.id.fab:
                // The floating button scrolls the list back to the top.
                listview.smoothScrollToPosition(0);
                break;
        }

    }

    private String newSearcKey;
    private String searchTpe;
    private List<String> labels;
    private String newtimes;

    /**
     *
     *  firstVisibleItem ： fristView postion
     *  visibleItemCount ：
     *  totalItemCount : listView item total value
     *
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the index of the first visible item is kept.
        position = firstVisibleItem;

    }
    int offest;
    int position;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // 获取 课时时间条件
    private void getTiemInCourse() {
        // Builds the time options from the search_time string array and attaches their adapter to
        // the chooser grid.
        timeInCourse = new ArrayList<>();
        timeInCourse.addAll(Arrays.asList(getActivity().getResources().getStringArray(R.array.search_time)));
        chooseItemsTimeAdapter = new ChooseItemAdapter(getActivity(),
                timeInCourse);
        chooseItemGridView.setAdapter(chooseItemsTimeAdapter);
    }


    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so it hides the keyboard opened for that box.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Resets resCourses to exactly the notice row and an empty placeholder row, the two fixed
     * entries the item click handler expects at indexes 0 and 1.
     */
    private void clearCourses(){
        resCourses.clear();
        resCourses.add(offlineCourse);
        resCourses.add(new ResCourse());
    }

}
