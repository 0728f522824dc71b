/*
 * Shows the picture named by BaseConfig.picturePath in a WebView and sends a print request to a
 * server at an IP address the user types in. onCreate wires the print and cancel buttons. initView
 * then loads a local asset page and, once that page has loaded, passes the picture path to its
 * initPic script. Pressing print starts a getDept task, which posts a "Print" packet carrying the
 * intent's url extra to port 8080 of the entered host. A non-null reply deletes the picture file
 * and closes the activity; a null reply clears the field so a new address can be typed.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqPrint;
import com.telnedex.iCar.RongWeiCar.Json.BasePacket;
import com.telnedex.iCar.RongWeiCar.Json.HttpClient;

import java.io.File;

public class TestdrivePrinter extends Activity {
    private WebView webView;
    private String url = null;
    private EditText editText;//ip地址
    private TextView tv_computing_title;
    private Button btn_printer;
    private ImageView img_cancle;//取消按钮
    private static Bitmap bitmap_config;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_homepage_testdrive_privter);
				url = getIntent().getStringExtra("url");//传递过来的地址
				tv_computing_title = (TextView) findViewById(R.id.tv_computing_title);
				btn_printer = (Button) findViewById(R.id.btn_printer);
				editText = (EditText) findViewById(R.id.editText_print);
				btn_printer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Blank or whitespace-only input stops here, so no request is ever built
						// with an empty host.
						if(editText.getText().toString().trim().isEmpty()){
							Toast.makeText(getApplicationContext(), "IP 地址不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						Log.e("cick", "点击了");
						// A new task is created for each click because an AsyncTask instance can
						// be executed only once; the argument 1 is never read.
						new getDept().execute(1);
					}
				});
				img_cancle = (ImageView) findViewById(R.id.img_cancle);
				img_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				tv_computing_title.setText("试驾");
				webView = (WebView) findViewById(R.id.webview);
				if(bitmap_config != null){//bitmap_config
					bitmap_config.recycle();//强制回收bitmap_config图片
				}
				int index = BaseConfig.picturePath.lastIndexOf('/');
				String path = BaseConfig.picturePath.substring(index);//获取图片在SD中的路径
				Log.e("path", "path--->"+path);
				Log.e("index", "index--->"+index);
		
				initView("file:///sdcard/"+path);//加载到页面上
	}


				private void initView(final String path) {
					webView = (WebView) findViewById(R.id.webview);//可以显示网页的，WebView
					webView.getSettings().setJavaScriptEnabled(true);//开启javascript的功能
					webView.getSettings().setSupportZoom(true);//支持放大
					webView.getSettings().setBuiltInZoomControls(true);//支持缩小
					webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放 
					webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
					webView.getSettings().setLoadWithOverviewMode(true);//最小缩放大小
					webView.loadUrl("file:///android_asset/pic.html");//加载本地html
					// initPic exists only after pic.html has loaded, so the call waits for
					// onPageFinished instead of following loadUrl directly.
					webView.setWebViewClient(new WebViewClient(){
						@Override
						public void onPageFinished(WebView view, String url) {//覆写WebViewClient的onPageFinished方法
							super.onPageFinished(view, url);
							webView.loadUrl("javascript:initPic('"+path+"')");//重新加载html的方法就是用javascript命令：调用js 提供的方法： 有参数 替换掉 默认的图片路径，进行显示加载
						}
					});
				}

				
				/** 
				* 回收bitmap图片，释放内存 
				*/ 
				@Override 
				public void onDestroy() { 
					super.onDestroy(); 
					//回收强制释放内存 
					if (bitmap_config != null) { 
						bitmap_config.recycle();
					} 
				}
					/**删除已打印的图片*/
					private void deleteFile() {
					// This deletes the full BaseConfig.picturePath, not the sdcard-relative path
					// shown in the page, and runs only after a non-null print reply.
					File f = new File(BaseConfig.picturePath);
					if(f != null){
					      f.delete();
					}
				}
						/**
						 * Each instance builds its own request packet and Gson; the Integer
						 * parameter type carries nothing the task uses.
						 */
						class getDept extends AsyncTask<Integer, Void, String>{
							ReqPrint req = new ReqPrint();
							BasePacket bp = new BasePacket();
							Gson gson = new Gson();
							
					        
							@Override
							protected void onPreExecute() {
								super.onPreExecute();
							}
							
							@Override
							protected String doInBackground(Integer... params) {
								req.setCmd("Print");
								// The packet carries the url extra from the starting intent, not
								// the picture path.
								req.setUrl(url);
								bp.setPayload(req);
								Log.e("ListWorkFlow", bp.toJson()+"~");
								String result=null;
								try {
									Log.e("ListWorkFlow222", editText.getText().toString().trim()+":8080/icarapp/print?");
									result = HttpClient.getInstance().postRequest("http://"+editText.getText().toString().trim()+":8080/icarapp/print?", bp);
								} catch (Exception e) {
								}
								return result;
							}
							
							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								// Any non-null body counts as success; its content is not
								// inspected.
								if(result != null){
									Toast.makeText(getApplicationContext(), "正在打印中……", Toast.LENGTH_LONG).show();
									deleteFile();//删除页面图片
									finish();
								}else{
									Toast.makeText(getApplicationContext(), "网址输入有问题！", Toast.LENGTH_SHORT).show();
									editText.setText("");
								}
							}
						}
					}
