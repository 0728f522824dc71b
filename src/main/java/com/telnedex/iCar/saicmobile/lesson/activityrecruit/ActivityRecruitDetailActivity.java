/*
 * Shows one recruitment item in a WebView. The item arrives as a serializable extra under
 * "resMicroCourse", and its title becomes the window title. The page loads from orginalUrl when
 * that is set, and from contentUrl otherwise. WebView settings are applied before the page loads.
 */
package com.telnedex.iCar.saicmobile.lesson.activityrecruit;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;

/**
 * 活动招募详情
 */
public class ActivityRecruitDetailActivity extends BaseActivity{

	private String url = null;
	private ResMicroCourse resMicroCourse;
	private String title = null;
	private WebView wv_activity_recruit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData must come before initWindow because it sets title, which initWindow uses as the
		// window title.
		initData();
		super.initWindow(R.layout.activity_activity_recruit_detail, -1, title,
				R.drawable.btn_back2, -1);
		
		initView();
		// Settings are applied before initWebView calls loadUrl, so the first page load already
		// uses them.
		WebViewProperty();
		initWebView();
	}
    
    private void initData(){
    	resMicroCourse = (ResMicroCourse) getIntent().getExtras().getSerializable("resMicroCourse");
    	title = resMicroCourse.getTitle();
    	String orginalUrl = resMicroCourse.getOrginalUrl();

		// Both a null and an empty orginalUrl fall through to contentUrl.
		if (orginalUrl != null && !"".equals(orginalUrl)) {
			url = orginalUrl;
		} else {
			url = resMicroCourse.getContentUrl();
		}   	
    }
    
    private void initView(){
    	wv_activity_recruit = (WebView) findViewById(R.id.wv_activity_recruit);
    }

	private void initWebView() {
		//在当前WebView中打开链接
		wv_activity_recruit.setWebViewClient(new WebViewClient());
		
		wv_activity_recruit.loadUrl(url);
	}

	private void WebViewProperty(){
		WebSettings settings = wv_activity_recruit.getSettings();
		// 设置WebView是否支持使用JavaScript
		settings.setJavaScriptEnabled(true);
		// 允许访问文件
		settings.setAllowFileAccess(true);
		// 以概览模式加载页面
		settings.setLoadWithOverviewMode(true);
		// 设置默认编码
		settings.setDefaultTextEncodingName("gbk");
		settings.setDomStorageEnabled(true);
    }
}
