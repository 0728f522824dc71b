/*
 * Shows a notice page in a WebView, using the ResMicroCourse passed under "resMicroCourse".
 * initData runs before initWindow because the window title comes from that extra. The original URL
 * is used when it is non-empty, and the content URL is used otherwise.
 */
package com.telnedex.iCar.saicmobile.train.offline;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;

public class OfflineDetailActivity extends BaseActivity {

	private WebView wv_activity_recruit;
	private String url = null;
	private String title = null;
	private ResMicroCourse resMicroCourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		super.initWindow(R.layout.activity_offline_detail, -1, title,
				R.drawable.btn_back2, -1);
		initView();
		// Settings are applied after initView finds the WebView and before initWebView loads the
		// URL.
		WebViewProperty();
		initWebView();
	}

	private void initData() {
		resMicroCourse = (ResMicroCourse) getIntent().getExtras()
				.getSerializable("resMicroCourse");
		title = resMicroCourse.getTitle();
		String orginalUrl = resMicroCourse.getOrginalUrl();
		// Both an empty and a null original URL fall back to the content URL.
		if ("".equals(orginalUrl) || orginalUrl == null) {
			url = resMicroCourse.getContentUrl();
		} else {
			url = orginalUrl;
		}
	}

	private void initView() {
		wv_activity_recruit = (WebView) findViewById(R.id.wv_activity_recruit);
	}

	private void initWebView() {
		// A plain WebViewClient makes links open inside this WebView instead of in an external
		// browser.
		wv_activity_recruit.setWebViewClient(new WebViewClient());
		wv_activity_recruit.loadUrl(url);
	}

	private void WebViewProperty() {
		WebSettings webSettings = wv_activity_recruit.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置编码方式
		webSettings.setDefaultTextEncodingName("gbk");
		webSettings.setDomStorageEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
	}
}
