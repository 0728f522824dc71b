/*
 * Shows one offline training's web page and, once the user has stayed on it for a set time,
 * reports a read count to the server. initData reads the training record from the intent extras
 * and the teacher flag from shared preferences. The window title, the scan icon and its target,
 * and the page URL all come from those values, so initData has to run before initWindow, initView
 * and initEvent. Each onResume schedules one timer task, and onPause and onDestroy cancel it, so
 * leaving the screen before the delay ends sends nothing. The timer callback checks connectivity,
 * sends the request and posts the result code to the handler.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResReadCount;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentlist.StudentListActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.zbar.lib.CaptureActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 线下课程详情界面
 */
public class OffLessonDetailActivity extends  BaseActivity {
    private WebView wv_off_lesson;
    private ImageView iv_scan;
    private SharedPreferences sPreferences;   //存储用户是否是教练

    private String title = null;
    private String url = null;
    private String flag = null;
    /**
     * Passed under the key "trainId" to whichever screen the icon opens.
     */
    private Long trainId = null;
    /**
     * Picks both the icon image and the screen the icon opens.
     */
    private boolean isTeacher = false;
    private Timer timer;  //阅读次数统计器
    private TimerTask timerTask;  //阅读次数任务
    private Message msg;  //阅读次数消息处理
    private Integer watch_time = 0;  //阅读次数统计时间
    private Gson gson = new Gson();  //阅读次数解析类
    private ResTraining resTraining;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // initWindow receives title, which initData has to set first.
        super.initWindow(R.layout.activity_off_lesson_detail, -1, title, R.drawable.btn_back2, 0);
        initView();
        initEvent();
        // Has to run after initView has found the WebView, and before initWebView calls loadUrl,
        // so the settings apply to the first load.
        WebViewProperty();
        initWebView();
    }

    private void initData() {
        // isTeacher falls back to false when nothing has been stored under that key.
        sPreferences = getSharedPreferences("frist_name", 0);
        isTeacher = sPreferences.getBoolean("isTeacher", false);
        resTraining = new ResTraining();
        // The launching intent has to carry extras. flag decides which serialized record is read.
        flag = getIntent().getExtras().getString("flag");
        // Only the string "false" picks the "resTraining" extra. Any other value, null included,
        // picks "resAlreadyTraining". Both branches then read the same three fields.
        if ("false".equals(flag)) {
            resTraining = (ResTraining) getIntent().getExtras().getSerializable("resTraining");
            title = resTraining.getTrainingName();
            url = resTraining.getContentUrl();
            trainId = resTraining.getTrainId();
        }else {
            resTraining = (ResTraining) getIntent().getExtras().getSerializable("resAlreadyTraining");
            title = resTraining.getTrainingName();
            url = resTraining.getContentUrl();
            trainId = resTraining.getTrainId();
        }
        // The delay in milliseconds is built by appending "000" to watch_time. For example, 5
        // gives "5000", which is 5000 ms. A null watch_time throws NumberFormatException here.
        this.watch_time = Integer.valueOf(resTraining.getWatch_time() + "000");
    }

    private void initView() {
        iv_scan = (ImageView) findViewById(R.id.search);
        wv_off_lesson = (WebView) findViewById(R.id.wv_off_lesson);
        if (this.isTeacher) {
            iv_scan.setImageResource(R.drawable.ico_lab);
        }else {
            iv_scan.setImageResource(R.drawable.saoma);
        }
    }

    private void initEvent() {
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (isTeacher) {
                    // putLong unboxes trainId, so a null trainId throws NullPointerException when
                    // the icon is clicked.
                    bundle.putLong("trainId", trainId);
                    openActivity(OffLessonDetailActivity.this, StudentListActivity.class, bundle);
                }else {
                    bundle.putLong("trainId", trainId);
                    openActivity(OffLessonDetailActivity.this, CaptureActivity.class, bundle);
                }
            }
        });
    }

    private void initWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wv_off_lesson.setWebViewClient(new WebViewClient());
        wv_off_lesson.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void WebViewProperty() {
        WebSettings webSettings = wv_off_lesson.getSettings();
        //启用js，使页面支持js代码
        webSettings.setJavaScriptEnabled(true);
        //启用文件
        webSettings.setAllowFileAccess(true);
        // 使页面扩充到与webview一样宽。
        webSettings.setLoadWithOverviewMode(true);
        // 设置缺省文本编码
        webSettings.setDefaultTextEncodingName("gbk");
        /**防止中间页无法弹出浮层更改**/
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
    }


    /**
     * Receives the result code posted by readCount: 0 when the server accepts the count, -1 when
     * it reports failure.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    break;
                case 0:

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 开启定时器
     */
    private void startTimer() {

        // The task is scheduled once with no period. The read count is submitted at most once per
        // resume, and only if the screen stays visible for watch_time ms. msg only holds the
        // result code; the callback posts that code in a new Message.
        timer = new Timer();
        msg = new Message();

        timerTask = new TimerTask(){

            public void run() {
                // The count is keyed by the training's tid, not by the trainId used for the scan
                // and student-list screens.
                readCount(resTraining.getTid());
            }
        };
        // A new Timer is made on every resume because onPause cancels and drops the old one.
        // Scheduling on a cancelled Timer would throw IllegalStateException.
        timer.schedule(timerTask, this.watch_time);
    }

    /**
     * 提交阅读次数
     */
    private void readCount(Long courseId) {
        Constant.ostype = "android";
        // With no connection only a toast appears, and the count is not retried until the next
        // resume.
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            // called from the timer thread, so the toast has to go through the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OffLessonDetailActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            ReqReadCount bean = new ReqReadCount();
            bean.setCmd("ReadCount");
            bean.setType("train");
            bean.setRid(courseId);

            new GetJson(OffLessonDetailActivity.this, bean, false, new GetJson.JsonState() {

                @Override
                public void onResult(String url, String json, Object payload) {
                    // A null json shows the service-error toast and posts nothing to the handler.
                    if (json == null) {
                        Toast("线下课程界面统计次数服务异常");
                    } else {
                        Res res = gson.fromJson(json, Res.class);
                        if (res.isResult()) {
                            // The Gson round trip turns the payload into a ResReadCount, whatever
                            // object Res parsed it into.
                            ResReadCount resSignUp = gson.fromJson(gson.toJson(res.getPayload()), ResReadCount.class);
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                            // The failure toast appears only when the error is null, empty or the
                            // text "null". A non-empty error shows no toast here.
                            if (res.getError() == null
                                    || "".equals(res.getError())
                                    || "null".equals(res.getError())) {
                                Toast("线下课程界面统提交统计次数失败!");
                            }
                        }
                        // handler is created along with the activity on the main thread, so
                        // handleMessage runs on the main looper.
                        handler.sendEmptyMessage(msg.what);
                    }
                }
            }).execute();
        }
    }

    //界面跳转停止定时器
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling before the delay ends means no count is sent for this visit. The fields are
        // cleared so startTimer builds fresh objects on the next resume.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //开始定时器统计
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the full watch_time wait from zero.
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onPause cleanup. After a normal onPause both fields are already null, so
        // nothing happens here.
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
