/*
 * Home screen of the app: shows a news carousel, the user's avatar and shortcut images that switch
 * the host activity's tabs. onAttach keeps the host as a HomeActivity, and onCreateView then binds
 * the views, wires the shortcuts and sends a ListNews request. The request callback fills listNews
 * with at most three items, and ViewPager rebuilds the carousel from that list. The host must be
 * attached before onCreateView runs, because initView reads the bottom tab bar from it and the
 * click handler later toggles those tabs.
 */
package com.telnedex.iCar.saicmobile.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListNews;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews;
import com.telnedex.iCar.saicmobile.lesson.caseshare.CaseShareActivity;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.util.ViewUtil;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.telnedex.iCar.saicmobile.home.HomepageFragment.java
 * @Description: 首页 Fragment
 */
public class HomepageFragment extends Fragment {

    private static final String TAG = "HomepageFragment";

    public static boolean runFlag = false;

    private LinearLayout bottomView = null;

    private HomeActivity activity = null;

    private View rootView = null;
    //轮播图
    public InfiniteIndicatorLayout indicator_default_circle = null;

    private ImageView iv_help_sale, iv_train, iv_lesson, iv_my, iv_daily_learning, anli_share;

    private CircleImageView2 item_me_circleimage;
    /**
     * One Gson instance serves both parse steps of the news callback.
     */
    private Gson gson = new Gson();

    /**
     * listNews feeds the carousel; listNewsTmp keeps the full list from the last successful load
     * so a later failed load can reuse it.
     */
    private List<ResListNews.ResNews> listNews = null;
    private List<ResListNews.ResNews> listNewsTmp = null;

    AsyncTask<String, String, String> mAsyncTask = null;

    private FragmentManager fragmentManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initEvent so that the listeners are attached to views that are
        // already bound; getListNews comes last so the carousel exists when its callback arrives.
        rootView = inflater.inflate(R.layout.activity_homepage, null);
        initView(rootView);
        initEvent();

        getListNews();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if the fragment is hosted by any other activity
        // type.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the bundled icon until a head portrait bitmap has been set on Constant.
        if (Constant.bp_head_portrait == null) {
            item_me_circleimage.setImageBitmap(ImageUtil.getImage(getActivity(), R.drawable.icon));
        } else {
            item_me_circleimage.setImageBitmap(Constant.bp_head_portrait);
        }
        //New InfiniteIndicatorLayout的生命周期
        indicator_default_circle.startAutoScroll(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //New InfiniteIndicatorLayout的生命周期
        indicator_default_circle.stopAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        indicator_default_circle.stopAutoScroll();
    }

    private void initView(View view) {

        // Depends on onAttach having already stored the host activity.
        bottomView = activity.getBottomView();
        indicator_default_circle = (InfiniteIndicatorLayout) view.findViewById(R.id.indicator_default_circle);
        iv_help_sale = (ImageView) view.findViewById(R.id.iv_help_sale);
        iv_train = (ImageView) view.findViewById(R.id.iv_train);
        iv_lesson = (ImageView) view.findViewById(R.id.iv_lesson);
        iv_my = (ImageView) view.findViewById(R.id.iv_my);
        iv_daily_learning = (ImageView) view.findViewById(R.id.iv_daily_learning);
        anli_share = (ImageView) view.findViewById(R.id.iv_anli_fenxiang);
        item_me_circleimage = (CircleImageView2) view.findViewById(R.id.item_me_circleimage);

    }

    private void initEvent() {
        iv_help_sale.setOnClickListener(viewClick);
        iv_train.setOnClickListener(viewClick);
        iv_lesson.setOnClickListener(viewClick);
        iv_my.setOnClickListener(viewClick);
        iv_daily_learning.setOnClickListener(viewClick);
        anli_share.setOnClickListener(viewClick);
    }

    private void getListNews() {
        // Written to the shared Constant before the request object is built.
        Constant.ostype = "android";
        ReqListNews reqListNews = new ReqListNews();

        reqListNews.setCmd("ListNews");
        // Passing true with the message shows a loading prompt while the request runs; onResult
        // then receives null on failure or the raw JSON text.
        GetJson getJson = new GetJson(getActivity(), reqListNews, true, "正在加载新闻...", new GetJson.JsonState() {
            @Override
            public void onResult(String postUrl, String result, Object payload) {
                if (result != null) {
                    Res res = gson.fromJson(result, Res.class);
                    boolean flag = res.isResult();
                    if (flag) {
                        // The payload comes back as a generic object from the first parse, so it
                        // is turned back into JSON and parsed again to get a typed ResListNews.
                        ResListNews resListNews = gson.fromJson(gson.toJson(res.getPayload()), ResListNews.class);
                        if (resListNews.getNewsList().size() > 0) {
                            listNewsTmp = resListNews.getNewsList();
                            // Keeps only the first three items, for example 5 news give 3 slides
                            // and 2 news give 2 slides. subList is a view backed by listNewsTmp.
                            if (listNewsTmp.size() > 3) {
                                listNews = listNewsTmp.subList(0, 3);
                            } else {
                                listNews = listNewsTmp.subList(0, listNewsTmp.size());
                            }
                        } else {
                            // Null results, a false result flag and an empty list all fall back to
                            // initNewsList.
                            initNewsList();
                        }
                    } else {
                        initNewsList();
                    }
                } else {
                    initNewsList();
                }

                // Runs on every path, so the carousel always shows whatever listNews now holds,
                // even an empty list.
                ViewPager();
            }
        });
        getJson.execute();
    }

    /**
     * Builds placeholder slides from the last successful list. On a first load that fails,
     * listNewsTmp is still null and the carousel ends up empty.
     */
    private void initNewsList() {
        listNews = new ArrayList<>();
        if (listNewsTmp != null) {
            if (listNewsTmp.size() > 3) {
                for (int j = 0; j < 3; j++) {
                    ResListNews.ResNews tmp = new ResListNews.ResNews();
                    tmp.setTitleImgUrl(listNewsTmp.get(j).getTitleImgUrl());
                    tmp.setNewsContentUrl(listNewsTmp.get(j).getNewsContentUrl());
                    // Integer.MIN_VALUE marks a copy as a placeholder so the slider click does not
                    // open a detail page. Only the image and content URLs are copied, so the title
                    // stays unset.
                    tmp.setIndex(Integer.MIN_VALUE);
                    listNews.add(tmp);
                }
            } else {
                for (int j = 0; j < listNewsTmp.size(); j++) {
                    ResListNews.ResNews tmp = new ResListNews.ResNews();
                    tmp.setTitleImgUrl(listNewsTmp.get(j).getTitleImgUrl());
                    tmp.setNewsContentUrl(listNewsTmp.get(j).getNewsContentUrl());
                    tmp.setIndex(Integer.MIN_VALUE);
                    listNews.add(tmp);
                }
            }
        }
    }

    // 轮播图
    public void ViewPager() {

        // Clears old slides so a repeated load replaces the carousel instead of appending to it.
        if ((indicator_default_circle.getmRecyleAdapter() != null) && (indicator_default_circle.getmRecyleAdapter().getCount() > 0)) {
            indicator_default_circle.getmRecyleAdapter().removeAllSliders();
        }

        for (final ResListNews.ResNews resNews : listNews) {
            final DefaultSliderView dView = new DefaultSliderView(getActivity());
            dView.image(resNews.getTitleImgUrl()).tilte(resNews.getTitle()).setScaleType(BaseSliderView.ScaleType.Fit);
            dView.showImageResForEmpty(R.drawable.noticedefault);
            // Each slide carries its own news item in its bundle, and the click listener reads it
            // back from there.
            dView.getBundle().putSerializable("resNews", resNews);
            dView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    ResListNews.ResNews resNews = (ResListNews.ResNews) slider.getBundle().get("resNews");

                    // placeholder entries are marked with Integer.MIN_VALUE and open nothing
                    if (resNews.getIndex() != Integer.MIN_VALUE) {
                        Intent intent = new Intent(getActivity(), HomeNewsDetailActivity.class);
                        // The whole news item is passed as a serializable extra to the detail
                        // screen.
                        intent.putExtra("resNews", resNews);
                        getActivity().startActivity(intent);
                    }

                }
            });

            indicator_default_circle.addSlider(dView);
        }
        indicator_default_circle.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
        // Scrolling is restarted here because the slides were just rebuilt.
        indicator_default_circle.startAutoScroll(2000);
    }

    /**
     * Shared by all six shortcuts: it unchecks every bottom tab and then checks the one that
     * matches the shortcut. For example, daily learning checks child 3 and shows fragment 3. Help
     * sale shows fragment 5 and leaves every tab unchecked. Case share opens a separate activity,
     * but the tabs are still cleared.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The manager is fetched from the host on each click rather than cached at creation.
            fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // 设置底部按钮的点击状态
            for (int j = 0; j < bottomView.getChildCount(); j++) {
                // Each child of the bottom bar is cast to BottomButton, so any other child view
                // type would throw here.
                BottomButton bottomButton = (BottomButton) bottomView.getChildAt(j);
                bottomButton.setChecked(false);
            }
            switch (v.getId()) {
                case R.id.iv_train:
                    BottomButton bottomButton2 = (BottomButton) bottomView.getChildAt(1);
                    bottomButton2.setChecked(true);
                    // The index passed to showFragment matches the bottom tab index checked just
                    // above.
                    activity.showFragment(1, ft);
                    activity.initTitle("培训");
                    activity.initLeftIcon(R.drawable.ico_search_new, R.drawable.ico_more);
                    break;
                case R.id.iv_lesson:
                    BottomButton bottomButton3 = (BottomButton) bottomView.getChildAt(2);
                    bottomButton3.setChecked(true);
                    activity.showFragment(2, ft);
                    activity.initTitle("微课堂");
                    activity.initLeftIcon(0, 0);
                    break;
                case R.id.iv_daily_learning:
                    BottomButton bottomButton5 = (BottomButton) bottomView.getChildAt(3);
                    bottomButton5.setChecked(true);
                    activity.showFragment(3, ft);
                    activity.initTitle("每日一学");
                    activity.initLeftIcon(0, 0);
                    break;
                case R.id.iv_my:
                    BottomButton bottomButton4 = (BottomButton) bottomView.getChildAt(4);
                    bottomButton4.setChecked(true);
                    activity.showFragment(4, ft);
                    activity.initTitle("我的");
                    activity.initLeftIcon(0, 0);
                    break;
                case R.id.iv_help_sale:

                    activity.showFragment(5, ft);
                    activity.initTitle("助销");
                    activity.initLeftIcon(0, 0);
                    break;

                case R.id.iv_anli_fenxiang:
                    ViewUtil.ToActivity(getActivity(), CaseShareActivity.class);
                    break;
            }
            // A single commit covers whichever branch ran. For case share and unmatched ids the
            // transaction is empty.
            ft.commit();


        }
    };

    private Handler handler = new Handler();
    private boolean right = true;
    private int position = 0;

    public InfiniteIndicatorLayout getIndicator_default_circle() {
        return indicator_default_circle;
    }

    /**
     * Replacing the layout here changes which carousel the lifecycle callbacks start and stop.
     */
    public void setIndicator_default_circle(InfiniteIndicatorLayout indicator_default_circle) {
        this.indicator_default_circle = indicator_default_circle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Scrolling is stopped again on destroy, in addition to onPause and onStop, so no
        // auto-scroll outlives the fragment.
        indicator_default_circle.stopAutoScroll();
    }

}
