/*
 * Shows one daily-learning micro course in a WebView, loading the course's original URL or, when
 * that is empty or null, its content URL. Every touch goes to a GestureDetector first. An upward
 * fling slides the bottom comment bar out of view and any other fling slides it back. Each resume
 * starts a one-shot Timer that waits the course's watch time. The Timer then sends a "ReadCount"
 * request on the UI thread and stores the server's read flag under "watchFlag". onPause and
 * onDestroy cancel the timer, so the count is only sent if the screen stays in front for the whole
 * wait.
 */
package com.telnedex.iCar.saicmobile.lesson.daylearn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DBComment;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.Score;
import com.telnedex.iCar.saicmobile.json.model.Icar.ScoreItem;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.train.video.comment.CommentStandardAdapter;
import com.telnedex.iCar.saicmobile.train.video.comment.LessonDetailCommentActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 每日一学的详细界面
 */
public class DayLearnDetailActivity extends BaseActivity {

    private WebView wv_day_learn;
    private String url = null;
    private String title = null;
    private Gson gson = new Gson();
    private ResMicroCourse resMicroCourse;
    private ProgressBar mprogressBar;
    private Timer timer;
    private TimerTask timerTask;
    private Message msg;
    /**
     * Delay in milliseconds before the read count is sent; set in initWebView from the course's
     * watch time.
     */
    private Integer watch_time = 0;//观看时间,毫秒
    private SharedPreferences sPreferences;
    /**
     * Editor on the "frist_name" preferences, opened in initWebView and used by readCount to save
     * "watchFlag".
     */
    private SharedPreferences.Editor editor;
    private Button btn_video_comment;
    private LinearLayout ll_lesson_detail_comment;
    private GestureDetector gesture;
    private CommentStandardAdapter commentStandardAdapter;
    private List<ScoreItem> listScoreItem = null;
    private List<ScoreItem> listScoreItemTmp = null;
    private List<Score> listScore = null;
    private DBComment dbComment = null;
    private MeListView lv_lesson_detail_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initWindow because the window title comes from the course, and
        // initView must run before the WebView setup and gesture code that use the views.
        initData();
        super.initWindow(R.layout.activity_day_learn_detail, -1, title, R.drawable.btn_back2, -1);
        //初始化控件
        initView();
        //webview属性设置
        WebViewProperty();
        //WebView视图加载
        initWebView();
        //触摸监听
        goGesture();
    }

    /**
     * 从上一层获取对象
     */
    private void initData() {
        // The caller must put a ResMicroCourse under "resMicroCourse"; if no extras were passed,
        // getExtras() returns null and this line throws.
        resMicroCourse = (ResMicroCourse) getIntent().getExtras().getSerializable("resMicroCourse");
        title = resMicroCourse.getTitle();
        String orginalUrl = resMicroCourse.getOrginalUrl();
        //orginalUrl为空时取contentUrl,否则取orginalUrl
        if (!"".equals(orginalUrl) && orginalUrl != null) {
            url = orginalUrl;
        } else {
            url = resMicroCourse.getContentUrl();
        }
    }

    private void initView() {
        wv_day_learn = (WebView) findViewById(R.id.wv_day_learn);
        ll_lesson_detail_comment = (LinearLayout) findViewById(R.id.ll_lesson_detail_comment);
        lv_lesson_detail_comment = (MeListView) findViewById(R.id.lv_lesson_detail_comment);
        btn_video_comment = (Button) findViewById(R.id.btn_video_comment);
        mprogressBar = (ProgressBar) findViewById(R.id.mprogressBar);
    }

    private void initWebView() {
        wv_day_learn.loadUrl(url);
        // The client shows the progress bar from page start until the page finishes, and on a load
        // error hides it and shows a toast.
        wv_day_learn.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mprogressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mprogressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mprogressBar.setVisibility(View.GONE);
                Toast("网页加载失败!");
            }
        });
        listScoreItem = new ArrayList<ScoreItem>();
        listScoreItemTmp = new ArrayList<ScoreItem>();
        listScore = new ArrayList<Score>();
        btn_video_comment.setOnClickListener(viewClick);
        dbComment = new DBComment(this);

        // Appending "000" to the watch time multiplies it by 1000, so 30 seconds becomes "30000",
        // which parses to 30000 ms.
        watch_time = Integer.valueOf(resMicroCourse.getWatch_time() + "000");
        // Preferences are private to the app; the editor is kept in a field so that later
        // read-count callbacks can write to it.
        sPreferences = getSharedPreferences("frist_name", MODE_PRIVATE);
        editor = sPreferences.edit();
    }

    /**
     * WebView属性设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void WebViewProperty() {
        // These settings are applied before initWebView calls loadUrl, because onCreate calls this
        // method first. GBK is only the default encoding for pages that declare none. Zoom is
        // enabled with the built-in controls.
        WebSettings webSet = wv_day_learn.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setAllowFileAccess(true);
        webSet.setLoadWithOverviewMode(true);
        webSet.setDefaultTextEncodingName("gbk");
        // 开启 DOM storage API 功能
        webSet.setDomStorageEnabled(true);
        webSet.setTextSize(WebSettings.TextSize.SMALLEST);
        //设置出现缩放工具
        webSet.setSupportZoom(true);
        webSet.setBuiltInZoomControls(true);

    }

    /**
     * 手势监听
     */
    private void goGesture() {
        // Only onFling acts. onSingleTapUp reports taps as handled, and the other callbacks do
        // nothing.
        gesture = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            /**
             * 滑动监听
             * @param e1
             * @param e2
             * @param velocityX
             * @param velocityY
             * @return
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                //如果y1-y2大于50,手势方向为由下到上,隐藏底部布局,反之显示底部布局
                if (e1.getY() - e2.getY() > 50) {
                    // The y values are screen positions that grow downward, so a positive
                    // difference means the finger moved up. For example, 800 to 700 gives 100,
                    // which is above 50 and hides the bar. 700 to 800 gives -100, which shows the
                    // bar.
                    hideBottom();
                } else {
                    showBottom();
                }
                // Returning false leaves the fling unconsumed.
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手势已在 dispatchTouchEvent 中交给 GestureDetector 分析，这里不再重复传入
        return super.onTouchEvent(event);
    }

    /**
     * 重写 dispatchTouchEvent 方法，Activity 能先拿到 MotionEvent
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before any child view. Whatever it returns, the event still
        // goes on to normal dispatch, so the page keeps scrolling and taking taps while flings
        // move the bar.
        boolean res = gesture.onTouchEvent(ev);
        if (!res)
            return super.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void hideBottom() {
        downBottom(ll_lesson_detail_comment);
    }

    private void showBottom() {
        upBottom(ll_lesson_detail_comment);
    }

    private void upBottom(View v) {
        AnimatorSet set = new AnimatorSet();

        // Moving translationY back to 0 returns the bar to its layout position over 300 ms.
        set.playTogether(ObjectAnimator.ofFloat(v, "translationY", 0).setDuration(300));
        set.start();
    }

    private void downBottom(View v) {
        AnimatorSet set = new AnimatorSet();

        // Shifts the bar down by getLessonBottomHeight() over 300 ms. Each fling starts a new
        // animation from wherever the bar currently is.
        set.playTogether(ObjectAnimator.ofFloat(v, "translationY", getLessonBottomHeight()).setDuration(300));
        set.start();
    }

    /**
     * 提醒Handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * 开启时间记录线程
     */
    private void startTimer() {
        // A new Timer and TimerTask are created on every resume, since onPause cancels and clears
        // the previous ones.
        timer = new Timer();
        msg = new Message();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //提交统计方法,在主线程执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        readCount(resMicroCourse.getMicroCourseId());
                    }
                });
            }
        };
        // Runs once after watch_time ms; for example, with 30000 ms, leaving after 20 s cancels
        // the task and the next resume waits the full 30 s again. A negative delay makes
        // Timer.schedule throw IllegalArgumentException.
        timer.schedule(timerTask, watch_time);
    }

    /**
     * 提交浏览次数
     */
    private void readCount(Long courseId) {
        Constant.ostype = "android";
        // With no connection, only a toast is shown and no count is sent for this visit.
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
        } else {
            ReqReadCount reqReadCount = new ReqReadCount();
            reqReadCount.setCmd("ReadCount");
            reqReadCount.setType("micro");
            reqReadCount.setRid(courseId);
            new GetJson(this, reqReadCount, false, new GetJson.JsonState() {
                @Override
                public void onResult(String postUrl, String result, Object payload) {
                    // A null result means the request produced no response; this case only gets a
                    // toast, and watchFlag is left as it was.
                    if (result == null) {
                        Toast("每日一学界面统计次数服务异常");
                    } else {
                        Res res = gson.fromJson(result, Res.class);
                        if (res.isResult()) {
                            // The payload is turned back into JSON so Gson can read it as a
                            // ResReadCount.
                            ResReadCount resReadCount = gson.fromJson(gson.toJson(res.getPayload()), ResReadCount.class);
                            handler.sendEmptyMessage(0);
                            // commit() writes synchronously, so watchFlag is on disk before the
                            // callback returns.
                            editor.putBoolean("watchFlag", resReadCount.getRead());
                            editor.commit();
                        } else {
                            msg.what = -1;
                            // A rejected request stores false. The toast appears only when the
                            // error text is null, empty or the literal "null".
                            editor.putBoolean("watchFlag", false);
                            editor.commit();
                            if (res.getError() == null || "".equals(res.getError()) || "null".equals(res.getError())) {
                                Toast("每日一学界面统提交统计次数失败!");
                            }
                        }
                    }
                }
            }).execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //销毁计时
        if (timer != null) {
            timer.cancel(); // 退出计时器
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel(); // 退出定时器
            timerTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    /**
     * 微课评论
     */
    View.OnClickListener viewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(DayLearnDetailActivity.this, LessonDetailCommentActivity.class);
            // The course id is passed to queryComment as a string.
            boolean flag = dbComment.queryComment("", "day", "", Constant.account, resMicroCourse.getMicroCourseId() + "");
            // When queryComment returns true, only isExit=true is passed. Otherwise the comment
            // screen also gets type "day" and the course object.
            if (flag == true) {
                intent.putExtra("isExit", true);
            } else {
                intent.putExtra("type", "day");
                intent.putExtra("isExit", false);
                intent.putExtra("resMicroCourse", resMicroCourse);
            }

            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Normally onPause has already cleared both fields, so these checks are skipped.
        if (timer != null) {
            timer.cancel(); // 退出计时器
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel(); // 退出定时器
            timerTask = null;
        }
    }
}
