/*
 * Shows a one-month calendar grid inside a ViewFlipper, marked with course arrangements fetched
 * from the server. The constructor fixes today's year, month and day, and onCreate binds the
 * views, wires back, previous and next, and loads the first month. Each month load sends a
 * GetCourseArrange request, or skips it when offline. It then builds a CalendarAdapter from the
 * offsets jumpMonth/jumpYear plus any returned courses, installs it on the current gridView and
 * rewrites the month title. Previous and next shift jumpMonth by one, add a fresh grid, animate to
 * it and drop the old one.
 */
package com.telnedex.iCar.saicmobile.me.calendar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetCourseArrange;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetCourseArrange;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：日历界面
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    private Button back;
    //滑动布局
    private ViewFlipper flipper = null;
    //今日 日历adapter
    private CalendarAdapter calV = null;
    //日历 gridview
    private GridView gridView = null;
    //当前年
    private int year_c = 0;
    //当前月
    private int month_c = 0;
    //当前日
    private int day_c = 0;
    //当前月份日历标题
    private TextView currentMonth;
    //上月切换button、下月切换button、搜索图标
    private ImageView prevMonth, nextMonth, iv_scanne;
    private TextView tv_title;

    /**
     * Both offsets are static. initData resets jumpMonth, so a new CalendarActivity opens at the
     * current month. Nothing in this class changes jumpYear.
     */
    private static int jumpMonth = 0; //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;       //滑动跳转时用到

    private String currentDate = "";
    //gridView中的每个item的pos位置
    private int gvFlag = 0;

    private Gson gson = new Gson();


    /**
     * Replaced by the item list of each response, or by a fresh empty list when courses cannot be
     * shown.
     */
    private List<ResTraining> listResTrainings = null;
    /**
     * The same instance is handed to every CalendarAdapter and read by the day-click handler; this
     * class never adds to it, so anything in it was put there by the adapter.
     */
    private List<ResTraining> listTrainingsTmp = null;

    /**
     * Opened at the end of onCreate; only the back click uses the editor, and that click cannot
     * fire before onCreate returns.
     */
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor editor;

    public CalendarActivity() {
        // 获取当前日期
        Date date = new Date();
        // M and d are unpadded, and split("-") below gives three integer strings; the values are
        // taken once, when the instance is built, and stay fixed while it lives.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_me_calendar);
        initView();
        initEvent();

        // initData needs tv_title, flipper and iv_scanne from initView, so the order of these
        // calls matters.
        initData();
        // 监听
        setListener();
        sPreferences = getSharedPreferences("frist_name", MODE_PRIVATE);
        editor = sPreferences.edit();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        currentMonth = (TextView) findViewById(R.id.currentMonth);
        prevMonth = (ImageView) findViewById(R.id.prevMonth);
        nextMonth = (ImageView) findViewById(R.id.nextMonth);
        tv_title = (TextView) findViewById(R.id.tv_title_2ji);
        back = (Button) findViewById(R.id.back_2ji);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        iv_scanne = (ImageView) findViewById(R.id.search);
    }

    /**
     * 初始化控件事
     */
    private void initEvent() {
        back.setOnClickListener(this);//按钮
    }

    /**
     * 初始化数据
     */
    private void initData() {
        listResTrainings = new ArrayList<ResTraining>();
        listTrainingsTmp = new ArrayList<ResTraining>();
        tv_title.setText("日历");

        // Empties the flipper so that the "start" path can insert the first grid at index 0.
        flipper.removeAllViews();
        // "start" creates and inserts the first grid. "next" and "up" set the new grid's adapter;
        // each answer refreshes the month title.
        jumpMonth = 0;
        getCalendarData(mCurrentTime, jumpMonth, jumpYear, year_c, month_c, day_c, "start");

        iv_scanne.setVisibility(View.GONE);
    }

    /**
     * 从服务器获取课程数据
     */
    private void getCalendarData(final String mCurrentTime, final int jumpMonth, final int jumpYear, final int year_c, final int month_c, final int day_c, final String str) {
        // The parameters shadow the fields of the same names and are final, so the callback uses
        // the offsets and date parts as they were when the request was made, even if jumpMonth
        // moves again before the answer arrives.
        Constant.ostype = "android";
        // With no connection, nothing is requested and the month is shown without courses.
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            Toast.makeText(CalendarActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
            showMonthWithoutCourses(jumpMonth, jumpYear, str);
        } else {
            ReqGetCourseArrange reqGetCourseArrange = new ReqGetCourseArrange();
            reqGetCourseArrange.setCmd("GetCourseArrange");
            // Only mCurrentTime is sent, not the offsets, so the month the grid shows is decided
            // by the adapter from jumpMonth and jumpYear.
            reqGetCourseArrange.setStartTime(mCurrentTime);

            new GetJson(CalendarActivity.this, reqGetCourseArrange, true, "正在获取课程...", new GetJson.JsonState() {
                @Override
                public void onResult(String postUrl, String result, Object payload) {
                    if (result == null) {
                        Toast.makeText(CalendarActivity.this, "获取课程服务异常!", Toast.LENGTH_SHORT).show();
                        showMonthWithoutCourses(jumpMonth, jumpYear, str);
                    } else {
                        Res res = gson.fromJson(result, Res.class);
                        boolean isResult = res.isResult();
                        if (isResult) {
                            ResGetCourseArrange resGetCourseArrange = gson.fromJson(gson.toJson(res.getPayload()), ResGetCourseArrange.class);
                            // Both branches build the same adapter and pick the grid by str in the
                            // same way; an empty item list differs only by the 暂无课程安排 toast after
                            // rendering.
                            if (resGetCourseArrange.getItems().size() > 0) {
                                // 课程数据集合
                                listResTrainings = resGetCourseArrange.getItems();
                                calV = new CalendarAdapter(CalendarActivity.this, CalendarActivity.this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, listResTrainings, listTrainingsTmp);//有课程安排时
                                // Only "start" creates a grid here, since none exists yet; "next"
                                // and "up" use the one that enterNextMonth or enterPrevMonth
                                // created and added before the request.
                                if ("start".equals(str)) {
                                    addGridView();
                                    gridView.setAdapter(calV);
                                    flipper.addView(gridView, 0);
                                    addTextToTopTextView(currentMonth);

                                } else if ("next".equals(str)) {
                                    gridView.setAdapter(calV);
                                    addTextToTopTextView(currentMonth);

                                } else {
                                    gridView.setAdapter(calV);
                                    addTextToTopTextView(currentMonth);
                                }
                                calV.notifyDataSetChanged();
                            } else {
                                listResTrainings = resGetCourseArrange.getItems();
                                calV = new CalendarAdapter(CalendarActivity.this, CalendarActivity.this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, listResTrainings, listTrainingsTmp);
                                if ("start".equals(str)) {
                                    addGridView();
                                    gridView.setAdapter(calV);
                                    flipper.addView(gridView, 0);
                                    addTextToTopTextView(currentMonth);

                                } else if ("next".equals(str)) {
                                    gridView.setAdapter(calV);

                                    addTextToTopTextView(currentMonth);
                                } else {
                                    gridView.setAdapter(calV);
                                    addTextToTopTextView(currentMonth);
                                }

                                calV.notifyDataSetChanged();

                                Toast.makeText(CalendarActivity.this, "暂无课程安排!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The server error is shown only when it is non-null, non-empty and
                            // not the literal string "null"; either way the month is still drawn
                            // without courses.
                            if (res.getError() != null && !"null".equals(res.getError()) && !"".equals(res.getError())) {
                                Toast.makeText(CalendarActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CalendarActivity.this, "获取课程数据失败!", Toast.LENGTH_SHORT).show();
                            }
                            showMonthWithoutCourses(jumpMonth, jumpYear, str);

                        }
                    }

                }
            }).execute();
        }
    }


    /**
     * 点击选中下一个月
     */
    private void enterNextMonth(int gvFlag) {
        // The new grid has to exist before the request, because the callback, or the offline path
        // at once, sets its adapter on whatever gridView holds when it runs.
        addGridView();              // 添加一个gridview

        // The static offset changes first so that the request carries the new value, e.g. 0
        // becomes 1 for the month after today's.
        jumpMonth++;                // 下一个月
        getCalendarData(mCurrentTime, jumpMonth, jumpYear, year_c, month_c, day_c, "next");

        flipper.addView(gridView, gvFlag + 1);

        // 动画
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

        // With gvFlag 0 the flipper holds [old, new]; showNext displays index 1, and
        // removeViewAt(0) drops the old grid, leaving one child at index 0 for the next switch.
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 点击选中上一个月
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();              // 添加一个gridView

        // Decrements the static offset before the request, e.g. 0 becomes -1 for the month before
        // today's.
        jumpMonth--;                // 上一个月

        // 通过跳动月份来获取课程数据
        getCalendarData(mCurrentTime, jumpMonth, jumpYear, year_c, month_c, day_c, "up");

        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));

        // With children [old, new] and index 0 shown, showPrevious wraps to index 1, the new grid;
        // only the right-side animations make it look like a step back. removeViewAt(0) then
        // leaves one child.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 添加头部的年份、月份信息
     *
     * @param view 显示年月的控件
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // Reads the year and month that the adapter reports, so calV must already hold the adapter
        // for the month shown; the text reads as year 年 month 月 followed by a tab.
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Shows the given month with an empty course list.
     */
    private void showMonthWithoutCourses(int jumpMonth, int jumpYear, String str) {
        // Mirrors the success path with an empty list: on "start" it creates and inserts the first
        // grid, and otherwise it reuses the grid made by the month switch.
        listResTrainings = new ArrayList<ResTraining>();
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, listResTrainings, listTrainingsTmp);
        if ("start".equals(str)) {
            addGridView();
            flipper.addView(gridView, 0);
        }
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
    }

    /**
     * 添加GridView
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int Width = display.getWidth();
        int Height = display.getHeight();

        gridView = new GridView(this);
        // Seven columns, so every seventh cell starts a new row.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);

        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }

        gridView.setGravity(Gravity.CENTER);
        // A transparent selector hides the default press highlight on a tapped day.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView选中背景
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 有课程数据时跳转到课程列表
                if (listTrainingsTmp.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("listTrain", (Serializable) listTrainingsTmp);
                    intent.setClass(CalendarActivity.this, OffLessonActivity.class);
                    startActivity(intent);
                }
            }
        });
        gridView.setLayoutParams(params);
    }


    /**
     * 监听 加载
     */
    private void setListener() {
        prevMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_2ji:
                // Stores this screen's name under its own key and blanks the eight other screen
                // keys; commit() then writes them synchronously before finish() closes the
                // activity.
                editor.putString("CalendarActivity", "CalendarActivity");
                editor.putString("TrainVideoActivity", "");
                editor.putString("CaseShareActivity", "");
                editor.putString("DayLearnActivity", "");
                editor.putString("NewsActivity", "");
                editor.putString("RegistrationActivity", "");
                editor.putString("MeGuiActivity", "");
                editor.putString("MeTestActivity", "");
                editor.putString("OffLessonActivity", "");
                editor.commit();
                finish();
                break;
            case R.id.prevMonth:
                enterPrevMonth(gvFlag);
                break;

            case R.id.nextMonth:
                enterNextMonth(gvFlag);
                break;

            default:
                break;
        }
    }
}
