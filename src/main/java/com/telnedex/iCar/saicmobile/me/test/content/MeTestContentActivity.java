/*
 * Runs a live exam in a WebView. The exam item from the "getExam" extra is injected into a bundled
 * page, which starts its countdowns and reports answers by navigating to a URL.
 * shouldOverrideUrlLoading captures that URL, parses the URL-encoded JSON array after the first
 * "=" into Anwers objects held in listAnswers, and asks for confirmation. submitExam then posts
 * those answers with the exam id through GetJson. Leaving by the back image also submits whatever
 * answers are held, after a warning that the exam will be void. Each onResume sends a status
 * update for the same exam id.
 */
package com.telnedex.iCar.saicmobile.me.test.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.utils.Writer;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.Anwers;
import com.telnedex.iCar.saicmobile.json.model.Icar.Exam_Question_Items;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqCommitExam;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqUpdateExamStatus;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCommitExam;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResUpdateExamStatus;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *  MeTestContentActivity
 *
 *         我的试卷详情
 */
public class MeTestContentActivity extends BaseActivity {

    private static final String  TAG = MeTestContentActivity.class.getSimpleName();

    private WebView web_me_test_item_content;
    /**
     * Set once in initDate from the item. Both the commit request and the status-update request
     * use it.
     */
    private Long examId;

    private Gson gson = new Gson();

    /**
     * initDate sets it to an empty list, and each parsed answer URL replaces it. It is what both
     * the confirm dialog and the back warning submit.
     */
    private List<Anwers> listAnswers = null;

    private ImageView iv_back;

    private Exam_Question_Items eItems = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eItems = (Exam_Question_Items) getIntent().getExtras().getSerializable("getExam");
        super.initWindow(R.layout.layout_me_test_list_item_content,-1,eItems.getExamTitle(),R.drawable.btn_back2,-1);
        initView();
        initEvent();
        initDate();
    }

    private void initView(){
        web_me_test_item_content = (WebView) findViewById(R.id.web_me_test_item_content);
        iv_back = (ImageView) findViewById(R.id.back);
    }
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //退出
            AlertDialog.Builder builder = new AlertDialog.Builder(MeTestContentActivity.this)
                    .setTitle("警告")
                    .setMessage("请确认是否返回？返回后本场考试作废")
                    .setNegativeButton("取消",clickListener);
            // Both buttons share clickListener, which tells them apart by their which code.
            builder.setPositiveButton("确定",clickListener);
            builder.show();
        }
    };
    private void initEvent(){

        iv_back.setOnClickListener(viewClick);
    }

    private void initDate() {

        listAnswers = new ArrayList<>();
        WebViewProperty();//设置WebView 默认属性
        // examId must be set here, during onCreate, because onResume passes it to updateExamStatus
        // right afterwards.
        examId = Long.valueOf(eItems.getExamId());
        web_me_test_item_content.loadUrl("file:///android_asset/examination.html");
        web_me_test_item_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Order matters: setValue must give the page the item before daoJiShi and
                // daoJiShiQues are called on it.
                web_me_test_item_content.loadUrl("javascript:setValue(" + gson.toJson(eItems).toString() + ")");
                web_me_test_item_content.loadUrl("javascript:daoJiShi()");
                web_me_test_item_content.loadUrl("javascript:daoJiShiQues()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 答案以URL编码的JSON数组形式跟在第一个 "=" 之后

                Log.e("WEBURL",url);
                // If the URL has no "=", indexOf gives -1 and start becomes 0. The whole URL is
                // then decoded and, not being a JSON array, throws. Example: a tail of %5B%5D
                // decodes to [] and yields an empty list.
                int start = url.indexOf("=")+1;
                int end = url.length();
                String s = null;

                s = url.substring(start,end);
                try {

                    String geturl= URLDecoder.decode(s, "UTF-8");
                    JSONArray array = new JSONArray(geturl);
                    if (array.length()>0) {
                        listAnswers = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is read back as a string and parsed by Gson, so every
                            // element must be a JSON object matching the Anwers fields.
                            Anwers answers = gson.fromJson(array.getString(i), Anwers.class);
                            listAnswers.add(answers);
                        }
                    } else {
                        listAnswers =  new ArrayList<>();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MeTestContentActivity.this)
                        .setTitle("警告")
                        .setMessage("请确认是否交卷？")
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        submitExam(listAnswers,examId);
                    }
                });
                builder.show();

                // Returning true keeps the WebView from navigating to the answer URL, so the exam
                // page stays loaded and its timers keep running.
                return true;

            }

        });

    }
    private void submitExam(List<Anwers> geturl,Long examId) {

        // Written to the shared static Constant before each request; updateExamStatus does the
        // same.
        Constant.ostype="android";

        final ReqCommitExam reqCommitExam= new ReqCommitExam();
        reqCommitExam.setCmd("CommitExam");
        reqCommitExam.setExamId(examId);
        reqCommitExam.setAnswerList(geturl);

        // With no connection only a toast is shown. The activity stays open with its answers kept,
        // so the user can try submitting again.
        if (((mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE)))
        {
            Toast.makeText(this,"网络连接失败!",Toast.LENGTH_SHORT).show();
        }else {


            new GetJson(this, reqCommitExam, true, "正在提交考试...", new GetJson.JsonState() {

                @Override
                public void onResult(String postUrl, String result, Object payload) {
                    Writer.Say(TAG, result);
                    if (result != null) {
                        Res res=gson.fromJson(result,Res.class);

                        boolean flag = res.isResult();
                        if (flag) {

                            // The payload is serialized back to JSON and parsed again to turn it
                            // into a ResCommitExam.
                            ResCommitExam resCommitExam = gson.fromJson(gson.toJson(res.getPayload()), ResCommitExam.class);
                            // Success finishes with RESULT_OK and back=false. A refusal shows the
                            // server's error and finishes without setting a result. A false
                            // Res.result or a null reply only shows a toast and leaves the exam
                            // open.
                            if (resCommitExam.isSuccess()) {
                                Toast.makeText(MeTestContentActivity.this, "提交考试成功!", Toast.LENGTH_SHORT).show();
                                //成功一次
                                Intent intent = new Intent();
                                intent.putExtra("back",false);
                                MeTestContentActivity.this.setResult(RESULT_OK,intent);
                                finish();
                            }else{
                                //不成功
                                Toast.makeText(MeTestContentActivity.this,resCommitExam.getError(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                         } else {
                            Toast.makeText(MeTestContentActivity.this, "提交考试失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MeTestContentActivity.this, "提交考试服务异常!", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }

    }

    /**
     * 设置WebView 默认属性
     */
    private void WebViewProperty() {
        WebSettings s = web_me_test_item_content.getSettings();
        s.setJavaScriptEnabled(true);
        //设置可以访问文件
        s.setAllowFileAccess(true);
        // 将图片调整到适合webView的大小
        s.setLoadWithOverviewMode(true);
        // Tells the WebView to decode page text as GBK when the page itself declares no encoding.
        s.setDefaultTextEncodingName("gbk");

        web_me_test_item_content.getSettings().setDomStorageEnabled(true);

    }

    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Confirming
                // the back warning submits listAnswers as they stand, which is the empty list if
                // the page never sent answers.
                case -1:
                    submitExam(listAnswers,examId);
                    break;
                case -2:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and again on every return to the foreground. The
        // status request can therefore be sent more than once for one exam.
        updateExamStatus(examId);
    }

    private void updateExamStatus(Long examId){

        Constant.ostype="android";
        final ReqUpdateExamStatus reExamStatus= new ReqUpdateExamStatus();
        reExamStatus.setExamId(examId);
        reExamStatus.setCmd("UpdateExamStatus");

        if ((mNetWork.getConnectState(isPad)== NetWork.NetWorkState.NONE))
        {
            Toast("网络连接失败!");
        }else {
            // Sent without the progress message the commit call passes. Its outcome shows toasts
            // only on failure and leaves this screen unchanged.
            new GetJson(this, reExamStatus, false, new GetJson.JsonState() {

                @Override
                public void onResult(String postUrl, String result, Object payload) {
                    if (result != null) {
                        Res res=gson.fromJson(result,Res.class);

                        boolean flag = res.isResult();
                        if (flag) {

                            ResUpdateExamStatus resUpdateExamStatus = gson.fromJson(gson.toJson(res.getPayload()), ResUpdateExamStatus.class);
                        } else {
                            Toast("更新考试状态失败!");
                        }
                    } else {
                        Toast("更新考试状态服务异常!");
                    }
                }
            }).execute();
        }

    }



}
