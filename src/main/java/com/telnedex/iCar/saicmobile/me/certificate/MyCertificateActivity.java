/*
 * Shows the user's certificates: a name from shared preferences, an avatar, a count and a list.
 * onCreate builds the window through BaseActivity and fills the static parts once. Each onResume
 * calls getCertificate, which checks connectivity and sends a GetMyCertFile request through
 * GetJson. Its callback parses the Res envelope, and if entries exist it sets the count label and
 * hands the payload to TimelineAdapter. Failures and empty results are reported by toasts.
 */
package com.telnedex.iCar.saicmobile.me.certificate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetMyCertFile;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetMyCertFile;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.util.List;

public class MyCertificateActivity extends BaseActivity {

	private static final String TAG = "MyCertificateActivity";
	private CircleImageView2 circleImageView = null;
	private TextView tv_certificate_name,tv_certificate_num;
	private ListView lv_my_certificate;
	private TimelineAdapter timelineAdapter;
	private SharedPreferences sPreferences;
	private Gson gson = new Gson();
	private List<ResGetMyCertFile> lisCertFiles = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_my_certificate, -1, "我的证书 ", R.drawable.btn_back2, -1);
		initView();
		initData();
		initCirImage();
	}

	private void initView(){
		circleImageView = (CircleImageView2)findViewById(R.id.me_circleimage_registration);
		tv_certificate_name = (TextView)findViewById(R.id.tv_certificate_name);
		tv_certificate_num = (TextView)findViewById(R.id.tv_certificate_num);
		lv_my_certificate = (ListView)findViewById(R.id.lv_my_certificate);
	}

	private void initData(){
		sPreferences = getSharedPreferences("frist_name", Context.MODE_PRIVATE);
		// With no stored name the default is null, and TextView shows empty text for null.
		tv_certificate_name.setText(sPreferences.getString("username", null));
	}
	
	// 设置头像
		private void initCirImage() {
			// The shared static bitmap is used when set; otherwise the app icon stands in as
			// avatar.
			if (Constant.bp_head_portrait != null) {
				circleImageView.setImageBitmap(Constant.bp_head_portrait);
			} else {
				circleImageView.setImageBitmap(ImageUtil.getImage(this, R.drawable.icon));
			}
		}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the list when the user returns, so each resume issues
		// a new request.
		getCertificate();
	}
		
	private void getCertificate() {
		Constant.ostype = "android";
		ReqGetMyCertFile reqgCertFile = new ReqGetMyCertFile();
		reqgCertFile.setCmd("GetMyCertFile");
		
		// 获取网络连接状态
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			// Duration 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(MyCertificateActivity.this, "网络连接失败!", 0).show();
		} else {
			GetJson getJson = new GetJson(MyCertificateActivity.this, reqgCertFile,true, "正在获取我的证书...", new GetJson.JsonState() {

						@Override
						public void onResult(String httpHost, String result, Object tag) {
							Writer.Say(TAG, result);
							if (result != null) {
								Res res = gson.fromJson(result, Res.class);
								boolean isResult = res.isResult();
								if (isResult) {
									// The cast is unchecked, so the elements may be generic parsed
									// objects; TimelineAdapter converts each item before use.
									lisCertFiles = (List<ResGetMyCertFile>)res.getPayload();
									if (lisCertFiles.size() > 0) {
										// Three entries, for example, show as "3张".
										tv_certificate_num.setText(lisCertFiles.size()+"张");
										timelineAdapter = new TimelineAdapter(MyCertificateActivity.this, lisCertFiles);
										lv_my_certificate.setAdapter(timelineAdapter);
										timelineAdapter.notifyDataSetChanged();
									}else{
										tv_certificate_num.setText("0张");
										// A literal "null" string from the server is treated as no
										// message, so the generic empty text is shown.
										if (res.getError()!= null && !"null".equals(res.getError())) {
											Toast.makeText(MyCertificateActivity.this,	res.getError(), 0).show();
										} else {
											Toast.makeText(MyCertificateActivity.this, "暂无证书!", 0).show();
										}
									}
									
								} else {
									Toast.makeText(MyCertificateActivity.this, "获取证书失败!", 0).show();
								}
							} else {
								// A null response string is treated as a service failure, distinct
								// from a false result flag.
								Toast.makeText(MyCertificateActivity.this, "获取证书服务异常!",0).show();
							}
						}
					});

			// Nothing is sent until execute runs; the callback above then handles the response.
			getJson.execute();
		}
	}
}
