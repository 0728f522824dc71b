/*
 * Shows one news item in a WebView and submits a read count once the item's watch time has passed
 * with the screen in the foreground. The item arrives in the intent extras. onCreate reads it,
 * builds the window with its title and loads orginalUrl, or newsContentUrl when orginalUrl is
 * empty. onResume starts a one-shot timer and onPause and onDestroy cancel it, so each visit must
 * last the full watch time. When the timer fires it posts a ReadCount request and sends the result
 * code, 0 or -1, to the handler.
 */
package com.telnedex.iCar.saicmobile.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class HomeNewsDetailActivity extends BaseActivity {

    private String title = null;
    private String url = null;
    private String orginalUrl = null;
    /**
     * orginalUrl is compared against this exact string to choose WebViewProperty over
     * WebViewProperty2.
     */
    private String newsDetailUrl = "http://mp.weixin.qq.com/s?__biz=MjM5MDkyMzU5MQ==&mid=219633053&idx=2&sn=853e1bd5b969ee8983e52156e058908d&scene=1&key=KEY_PLACEHOLDER&ascene=0&uin=UIN_PLACEHOLDER&devicetype=iMac+MacBookPro11%2C1+OSX+OSX+10.10.2+build(14C109)&version=11000006&pass_ticket=PASS_TICKET_PLACEHOLDER";
    private ResListNews.ResNews resNews;//新闻
    private WebView wv_home_news_detail;

    private void initData() {
        // The extras must hold a ResNews under "resNews"; with no extras or no such entry this
        // line or the next throws NullPointerException.
        resNews = (ResListNews.ResNews) this.getIntent().getExtras().getSerializable("resNews");
        title = resNews.getTitle();
        // Appending "000" turns seconds into milliseconds as text: a watch time of 15 becomes
        // 15000. A result above Integer.MAX_VALUE throws NumberFormatException. A news item
        // without a watch time waits 10 s, the video player's default.
        watch_time = resNews.getWatch_time() == null ? 10 * 1000 : Integer.valueOf(resNews.getWatch_time() + "000");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initWindow, which needs the title read here.
        initData();
        super.initWindow(R.layout.activity_home_news_detail, -1, title, R.drawable.btn_back2, -1);
        initView();
        // initView must run first because initWebView uses the WebView it finds.
        initWebView();
    }

    private void initView() {
        wv_home_news_detail = (WebView) findViewById(R.id.wv_home_news_detail);
    }

    private void initWebView() {
        orginalUrl = resNews.getOrginalUrl();
        url = resNews.getNewsContentUrl();
        wv_home_news_detail.setWebChromeClient(new WebChromeClient());
        // Checking "".equals first is harmless for null, since it returns false and the null test
        // still runs.
        if ("".equals(orginalUrl) || orginalUrl == null) {
            WebViewProperty2();
            wv_home_news_detail.loadUrl(url);
        } else {
            // Only an exact match keeps the default text size; every other original URL gets the
            // smallest size.
            if (orginalUrl.equals(newsDetailUrl)) {
                WebViewProperty();
            } else {
                WebViewProperty2();
            }
            wv_home_news_detail.loadUrl(orginalUrl);
        }
    }

    /**
     * Leaves text size at the WebView default; the other settings match WebViewProperty2.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void WebViewProperty() {
        WebSettings webSettings = wv_home_news_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        // GBK applies only to pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("gbk");
        webSettings.setDomStorageEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void WebViewProperty2() {
        WebSettings webSettings = wv_home_news_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("gbk");
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
    }

    private Gson gson = new Gson();
    /**
     * Milliseconds; initData sets it in onCreate, which runs before the first onResume starts a
     * timer.
     */
    private Integer watch_time = Integer.valueOf(0);
    private Timer timer;
    private TimerTask timerTask;
    private Message msg;

    /**
     * 观看时长到达后提交一次阅读统计
     */
    private void startTimer() {
        // A new Timer on every resume; onPause always cancels the previous one first, so at most
        // one is pending.
        timer = new Timer();
        // msg only holds the result code; the callback posts that code in a new Message.
        msg = new Message();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread.
                readCount(resNews.getNewsId());
            }
        };
        // One-shot: fires once, watch_time milliseconds after the resume, and never repeats.
        timer.schedule(timerTask, watch_time);

    }


    private void readCount(Long courseId) {
        Constant.ostype = "android";
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            // called from the timer thread, so the toast has to go through the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeNewsDetailActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ReqReadCount reqReadCount = new ReqReadCount();
            // The request names the command, the content kind and the news id in rid.
            reqReadCount.setCmd("ReadCount");
            reqReadCount.setType("news");
            reqReadCount.setRid(courseId);
            new GetJson(this, reqReadCount, false, new GetJson.JsonState() {
                @Override
                public void onResult(String postUrl, String result, Object obj) {
                    // A null result is treated as a service failure and sends no message to the
                    // handler.
                    if (result == null) {
                        Toast("案例分享界面统计次数服务异常");
                    } else {
                        Res res = gson.fromJson(result, Res.class);
                        if (res.isResult()) {
                            // The generic payload is serialized back to JSON and parsed again to
                            // convert it into ResReadCount.
                            ResReadCount readCount = gson.fromJson(gson.toJson(res.getPayload()), ResReadCount.class);
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                            // The failure toast appears only when the server gave no error text:
                            // null, empty or the literal "null".
                            if (res.getError() == null || "".equals(res.getError()) || "null".equals(res.getError())) {
                                Toast("首界面统提交统计次数失败!");
                            }
                        }
                        handler.sendEmptyMessage(msg.what);
                    }
                }
            }).execute();
        }

    }

    /**
     * Created with the activity on the main thread, so messages are handled there: 0 for a counted
     * read, -1 for a refused one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling both on pause means a visit shorter than watch_time submits nothing, and the
        // next resume starts the full wait again.
        if (timer != null) {
            timer.cancel();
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
        startTimer();
    }

    @Override
    protected void onDestroy() {
        // After onPause both fields are already null, so this runs only if they were set again in
        // between.
        super.onDestroy();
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
