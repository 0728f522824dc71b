/*
 * Shows one news item in a WebView and reports it as read once the user has kept the screen in the
 * foreground for the item's watch time. onCreate reads the item from the intent, builds the
 * window, finds the views and loads the page. It also derives the watch time and opens the
 * preferences. Each onResume schedules a one-shot timer, and onPause or onDestroy cancels it. When
 * the timer fires, readCount sends a ReadCount request and stores the server's answer as
 * "watchFlag" in the "frist_name" preferences.
 */
package com.telnedex.iCar.saicmobile.lesson.news.newsdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻公告详情界面
 *
 */
public class NewsDetailActivity extends BaseActivity {

    private WebView webVeiw = null;
    private String url = null;
    private ProgressBar mprogressBar;
    private String title = null;
    /**
     * Compared by exact string equality in initWebView; only a page with this exact address keeps
     * the default text size.
     */
    private String newsDetailUrl = "http://mp.weixin.qq.com/s?__biz=MjM5MDkyMzU5MQ==&mid=219633053&idx=2&sn=853e1bd5b969ee8983e52156e058908d&scene=1&key=KEY_PLACEHOLDER&ascene=0&uin=UIN_PLACEHOLDER&devicetype=iMac+MacBookPro11%2C1+OSX+OSX+10.10.2+build(14C109)&version=11000006&pass_ticket=PASS_TICKET_PLACEHOLDER";
    private String orginalUrl = null;
    private SharedPreferences sPreferences;
    private ResListNews.ResNews resNews;
    /**
     * Delay in milliseconds before the read is reported; it is replaced in initWebView once the
     * item is known.
     */
    private Integer watch_time = 0;
    private Timer timer;
    private TimerTask timerTask;
    private SharedPreferences.Editor editor;
    private Message msg;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWindow, because it fills the title that initWindow receives.
        initData();
        super.initWindow(R.layout.layout_newsdetails, -1, title, R.drawable.btn_back2, -1);
        // The views are looked up before initWebView, which dereferences webVeiw and mprogressBar.
        initView();
        initWebView();
    }

    private void initData() {
        // Requires a serializable "resNews" extra; an intent with no extras makes getExtras()
        // return null, and this line then throws.
        resNews = (ResListNews.ResNews) getIntent().getExtras().getSerializable("resNews");
        title = resNews.getTitle();
        url = resNews.getNewsContentUrl();
        orginalUrl = resNews.getOrginalUrl();
    }

    private void initView() {
        webVeiw = (WebView) findViewById(R.id.newdetail_webview);
        mprogressBar = (ProgressBar) findViewById(R.id.mprogressBar);
    }

    private void initWebView() {
        // The "".equals check comes first and is safe on null; the null test then guards the
        // length call.
        if (!"".equals(orginalUrl) && orginalUrl != null && orginalUrl.length() > 0) {
            // Both settings methods are identical except that WebViewProperty2 also sets the
            // SMALLEST text size.
            if (orginalUrl.equals(newsDetailUrl)) {
                WebViewProperty();
            } else {
                WebViewProperty2();
            }
            webVeiw.loadUrl(orginalUrl);
        } else {
            WebViewProperty2();
            // Without an original link, the content URL is loaded as is, with no check for null or
            // empty.
            webVeiw.loadUrl(url);
        }
        webVeiw.setWebViewClient(new WebViewClient() {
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
        // Appending "000" to the decimal text turns seconds into milliseconds, e.g. 15 becomes
        // "15000", which is 15000 ms. Values above 2147483 seconds exceed the int range and throw
        // NumberFormatException. A news item without a watch time waits 10 s, the video player's
        // default.
        watch_time = resNews.getWatch_time() == null ? 10 * 1000 : Integer.valueOf(resNews.getWatch_time() + "000");
        // Opened here, so editor exists before readCount can run; onResume always follows
        // onCreate.
        sPreferences = getSharedPreferences("frist_name", Activity.MODE_PRIVATE);
        editor = sPreferences.edit();
    }

    @SuppressLint("SetJavaScriptEnabled") private void WebViewProperty() {
        WebSettings settings = webVeiw.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false); //设置不可访问本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("gbk");
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }

    @SuppressLint("SetJavaScriptEnabled") private void WebViewProperty2() {
        WebSettings settings = webVeiw.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false); //设置不可访问本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("gbk");
        settings.setDomStorageEnabled(true);
        settings.setTextSize(WebSettings.TextSize.SMALLEST);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }

    };

    private void startTimer() {
        timer = new Timer();
        // The network callback, not the timer thread, posts the result, using a new Message for
        // each post.
        msg = new Message();
        // The task runs on the Timer's background thread, not on the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                readCount(resNews.getNewsId());
            }
        };
        // One-shot schedule. A negative watch time, such as "-5" becoming -5000, makes
        // Timer.schedule throw IllegalArgumentException.
        timer.schedule(timerTask, watch_time);
    }

    /**
     * 信息统计次数
     */
    private void readCount(final Long courseId) {
        // This shared static field is set on every call, before the request is built.
        Constant.ostype = "android";
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            // called from the timer thread, so the toast has to go through the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewsDetailActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The request carries the news id under the parameter named courseId, with type
            // "news".
            ReqReadCount mReq = new ReqReadCount();
            mReq.setCmd("ReadCount");
            mReq.setType("news");
            mReq.setRid(courseId);
            new GetJson(NewsDetailActivity.this, mReq, false, new GetJson.JsonState() {
                @Override
                public void onResult(String postUrl, String result, Object payload) {
                    // A null result shows a toast and leaves the stored watchFlag unchanged.
                    if (result == null) {
                        Toast("新闻公告界面统计次数服务异常");
                    } else {
                        Res mRes = gson.fromJson(result, Res.class);
                        if (mRes.isResult()) {
                            // Gson has already parsed the payload as part of Res, so it is
                            // serialized back to JSON and parsed again to get a typed
                            // ResReadCount.
                            ResReadCount mRead = gson.fromJson(gson.toJson(mRes.getPayload()), ResReadCount.class);
                            handler.sendEmptyMessage(0);
                            editor.putBoolean("watchFlag", mRead.getRead());
                            // commit writes synchronously, so the flag is on disk before the
                            // callback returns.
                            editor.commit();
                        } else {
                            handler.sendEmptyMessage(-1);
                            // A rejected request overwrites any earlier true flag with false.
                            editor.putBoolean("watchFlag", false);
                            editor.commit();
                            // The toast appears only when the server sends no usable error text:
                            // null, empty or the literal "null".
                            if (mRes.getError() == null || "".equals(mRes.getError()) || "null".equals(mRes.getError())) {
                                Toast("新闻公告界面统提交统计次数失败!");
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
        // Cancelling here means the wait must be uninterrupted. With a 15000 ms watch time,
        // leaving after 10 s drops the task, and the next onResume starts a full 15 s wait again.
        if (timer != null) {
            timer.cancel();
            // The fields are nulled so that onDestroy's checks skip timers that were already
            // cancelled.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer thread and task are created on every resume; the previous ones are expected
        // to be cancelled in onPause.
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats onPause's cleanup for a timer that is still set at this point.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
