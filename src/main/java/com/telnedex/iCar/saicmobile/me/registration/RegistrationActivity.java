/*
 * Shows the user's sign-in history. onCreate binds the views, fills the name and level saved in
 * SharedPreferences and sets the avatar. Each onResume sends a GetSignIn request. A successful
 * reply with records shows the record count and replaces the list adapter with a new
 * TimelineAdapter over the returned list. A network, service or parsing failure shows a toast and
 * leaves the list as it was.
 */
package com.telnedex.iCar.saicmobile.me.registration;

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
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetSignIn;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetSignIn;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.util.List;

public class RegistrationActivity extends BaseActivity {
	private static final String TAG = "RegistrationActivity";

	private ListView listView_me_registration;
	private CircleImageView2 circleImageView = null;
	private TimelineAdapter timelineAdapter;
	private TextView tv_registration;// 总共签到的次数
	private TextView tv_username;
	private TextView tv_sale_leve;
	private Gson gson = new Gson();
	private SharedPreferences sPreferences;

	/**
	 * Holds the last list received; the adapter is given this same list object, not a copy.
	 */
	private List<ResGetSignIn.SignIn> listSignIn = null;// 存放本地的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_me_registration, -1, "签到",
				R.drawable.btn_back2, -1);

		initView();
		initData();

		initCirImage();// 初始化圆形头像
	}

	private void initView() {

		listView_me_registration = (ListView) findViewById(R.id.list_me_registration);
		circleImageView = (CircleImageView2) findViewById(R.id.me_circleimage_registration);
		tv_registration = (TextView) findViewById(R.id.tv_registration);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sale_leve = (TextView) findViewById(R.id.tv_sale_leve);
	}

	private void initData() {
		// 去掉Listview分割线
		listView_me_registration.setDividerHeight(0);
		// Mode 0 is MODE_PRIVATE. A missing key returns null, which leaves the TextView empty.
		sPreferences = getSharedPreferences("frist_name", 0);
		tv_username.setText(sPreferences.getString("username", null));
		tv_sale_leve.setText(sPreferences.getString("levelName", null));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlike the account screen, this fetch repeats on every resume, and each success builds a
		// fresh adapter.
		getSignRecord();
	}

	private void getSignRecord() {
		Constant.ostype = "android";

		ReqGetSignIn reqGetSignIn = new ReqGetSignIn();
		reqGetSignIn.setCmd("GetSignIn");

		// With no connection only a toast is shown, and any list from an earlier resume stays on
		// screen.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(RegistrationActivity.this, "网络连接失败!",
					Toast.LENGTH_SHORT).show();
		} else {
			new GetJson(this, reqGetSignIn, true, "正在获取签到记录...",
					new GetJson.JsonState() {

						@Override
						public void onResult(String postUrl, String result,
								Object payload) {
							Writer.Say(TAG, result);
							if (result != null) {
								// The envelope is parsed first. Its payload is then turned back
								// into JSON and read as ResGetSignIn.
								Res res = gson.fromJson(result, Res.class);
								boolean flag = res.isResult();
								if (flag) {
									ResGetSignIn resGetSignIn = gson.fromJson(
											gson.toJson(res.getPayload()),
											ResGetSignIn.class);
									// Any exception while reading the list, for example a null
									// sign list, is caught and shown as a failure with a count of
									// "0次".
									try {
										if (resGetSignIn.getSignList().size() > 0) {
											// The count is simply the list size, so three records
											// show "3次".
											tv_registration
													.setText(resGetSignIn
															.getSignList()
															.size() + "次");
											listSignIn = resGetSignIn
													.getSignList();

											timelineAdapter = new TimelineAdapter(
													RegistrationActivity.this,
													listSignIn);
											listView_me_registration
													.setAdapter(timelineAdapter);
											timelineAdapter
													.notifyDataSetChanged();
										} else {
											Toast.makeText(
													RegistrationActivity.this,
													"暂无签到记录!",
													Toast.LENGTH_SHORT).show();
											tv_registration.setText("0次");
										}
									} catch (Exception e) {
										Toast.makeText(
												RegistrationActivity.this,
												"获取签到记录失败!", Toast.LENGTH_SHORT)
												.show();
										tv_registration.setText("0次");
									}
								} else {
									Toast.makeText(RegistrationActivity.this,
											"获取签到记录失败!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(RegistrationActivity.this,
										"获取签到记录服务异常!", Toast.LENGTH_SHORT)
										.show();
							}
						}

					}).execute();
		}

	}

	// 初始化圆形图像
	private void initCirImage() {

		// Uses the cached head portrait when one exists, otherwise the bundled app icon.
		if (Constant.bp_head_portrait != null) {
			circleImageView.setImageBitmap(Constant.bp_head_portrait);
		} else {
			circleImageView.setImageBitmap(ImageUtil.getImage(this,
					R.drawable.icon));
		}

	}

}
