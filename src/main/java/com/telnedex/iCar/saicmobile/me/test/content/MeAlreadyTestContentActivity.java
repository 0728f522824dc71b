/*
 * Shows a finished exam read-only. The exam item arrives as a Serializable extra, and a bundled
 * HTML page is loaded into a WebView. Once the page finishes loading, the item is serialized to
 * JSON with Gson and handed to the page's setValue script function. onCreate must run initView
 * before initEvent and initDate, because both use the views it looks up. The back image closes the
 * screen with a result flagged back=true.
 */
package com.telnedex.iCar.saicmobile.me.test.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.MyExam_Question_Items;

public class MeAlreadyTestContentActivity extends BaseActivity {

    private static final String  TAG = MeAlreadyTestContentActivity.class.getSimpleName();

    private WebView web_me_test_item_content;

    private Gson gson = new Gson();

    private ImageView iv_back;

    private MyExam_Question_Items eItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a MyExam_Question_Items under "myExamDetail". The window title on
        // the next line is read from it.
        eItems = (MyExam_Question_Items) getIntent().getExtras().getSerializable("myExamDetail");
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
            Intent intent = new Intent();
            intent.putExtra("back",true);
            // -1 is the value of Activity.RESULT_OK. The back=true extra lets the caller recognise
            // an exit by the back image.
            MeAlreadyTestContentActivity.this.setResult(-1, intent);
            finish();
        }
    };
    private void initEvent(){

        iv_back.setOnClickListener(viewClick);
    }

    private void initDate() {

        WebViewProperty();//设置WebView 默认属性
        web_me_test_item_content.loadUrl("file:///android_asset/myExamination.html");
        web_me_test_item_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The Gson output is pasted in as a JavaScript object-literal argument, so the
                // page receives the item's fields directly. This runs after every finished load of
                // the page.
                web_me_test_item_content.loadUrl("javascript:setValue("+gson.toJson(eItems).toString()+")");
            }

        });

    }

    /**
     * 设置WebView 默认属性
     */
    private void WebViewProperty() {
        WebSettings s = web_me_test_item_content.getSettings();
        // JavaScript must be on for the javascript: call made in onPageFinished to run.
        s.setJavaScriptEnabled(true);
        //设置可以访问文件
        s.setAllowFileAccess(true);
        // 将图片调整到适合webView的大小
        s.setLoadWithOverviewMode(true);
        s.setDefaultTextEncodingName("gbk");

        web_me_test_item_content.getSettings().setDomStorageEnabled(true);

    }

}
