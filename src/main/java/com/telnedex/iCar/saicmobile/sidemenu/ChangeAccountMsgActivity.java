/*
 * Screen that edits either the account's address or its mobile number, chosen by the boolean
 * "flag" extra that arrives with a serialized ResGetAccountInfo. onCreate finds the title bar and
 * the single input field, attaches the click and text listeners, then fills the field from the
 * stored account values. The TextWatcher keeps the save button grey and disabled while the text
 * equals the stored value, and blue and enabled once it differs. Save validates the input, then
 * changeAccountMsg sends a CommitAccountInfo request holding both address and phone: one edited,
 * the other copied unchanged from the loaded account. A reply carrying a login name closes the
 * screen.
 */
package com.telnedex.iCar.saicmobile.sidemenu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqCommitAccountInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCommitAccountInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetAccountInfo;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.RegularExpression;

/**
 * 修改账户信息的地址和电话号码tab的Activity
 *
 */
public class ChangeAccountMsgActivity extends BaseActivity {

	private static final String TAG = "ChangePhoneActivity";


	// 标题栏
	private View ic_common_title;
	private TextView tv_change_back;
	private TextView tv_change_name;
	private TextView tv_save_name;

	/**
	 * Values loaded from the account; the watcher compares the field against them to decide
	 * whether anything has changed.
	 */
	private String phoneNumber = "";
	private Gson gson = new Gson();

	/**
	 * false means the screen edits the address, true the mobile number; read once in initData and
	 * checked by both the watcher and the save handler.
	 */
	private boolean flag = false;
	private String addressTmp = "";

	private ResGetAccountInfo resGetAccountInfo;

	private EditText et_change_address_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_address_phone);

		initView();
		initEvent();
		// initData runs after initEvent so that its setText fires the already attached watcher,
		// which sees text equal to the stored value and greys out save; e.g. a stored phone
		// 13800000000 loads into the field and save starts disabled.
		initData();
	}

	private void initView() {
		ic_common_title = findViewById(R.id.ic_common_title);
		tv_change_back = (TextView) ic_common_title.findViewById(R.id.tv_change_back);
		tv_change_name = (TextView) ic_common_title.findViewById(R.id.tv_change_name);
		tv_save_name = (TextView) ic_common_title.findViewById(R.id.tv_save_name);

		et_change_address_phone = (EditText)findViewById(R.id.et_change_address_phone);

	}
	private void initEvent() {
		tv_change_back.setOnClickListener(viewClick);
		tv_save_name.setOnClickListener(viewClick);

		et_change_address_phone.addTextChangedListener(textChangeListener);
	}
	private void initData() {
		// 获取数据
		Bundle extras = this.getIntent().getExtras();
		flag = extras.getBoolean("flag");
		resGetAccountInfo = (ResGetAccountInfo) extras.getSerializable("resGetAccountInfo");
		// Without the account data there is nothing to edit or to copy into the request, so the
		// screen closes at once.
		if (resGetAccountInfo == null) {
			Toast.makeText(ChangeAccountMsgActivity.this, "账户信息获取失败!",
					Toast.LENGTH_SHORT).show();
			ChangeAccountMsgActivity.this.finish();
			return;
		}
		phoneNumber = resGetAccountInfo.getTelephone();
		addressTmp = resGetAccountInfo.getAddress();

		//改变title
		if(!flag){
			// address
			et_change_address_phone.setInputType(InputType.TYPE_CLASS_TEXT);
			tv_change_name.setText("我的地址");
			// With no stored value setText is never called, so the watcher does not fire on load
			// and save is disabled here directly.
			if(addressTmp == null){
				tv_save_name.setTextColor(Color.parseColor("#AAAAAA"));
				tv_save_name.setEnabled(false);
			}else{
				et_change_address_phone.setText(addressTmp);
			}
		}else{
			// phone
			et_change_address_phone.setInputType(InputType.TYPE_CLASS_PHONE);
			tv_change_name.setText("手机号码");
			if(phoneNumber == null){
				tv_save_name.setTextColor(Color.parseColor("#AAAAAA"));
				tv_save_name.setEnabled(false);
			}else{
				et_change_address_phone.setText(phoneNumber);
			}
		}
	}

	/**
	 * 修改用户手机号等信息
	 *
	 * @param address
	 * @param phone
	 */
	private void changeAccountMsg(String address, String phone) {
		// 修改用户信息
		Constant.ostype = "android";

		// Address and phone are always both sent; the caller passes the field that is not being
		// edited unchanged from resGetAccountInfo.
		ReqCommitAccountInfo reqCommitAccountInfo = new ReqCommitAccountInfo();
		reqCommitAccountInfo.setCmd("CommitAccountInfo");
		reqCommitAccountInfo.setAddress(address);
		reqCommitAccountInfo.setMobilephone(phone);

		// When offline the method stops after a toast and nothing is sent.
		if( mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE ){
			Toast.makeText(ChangeAccountMsgActivity.this, "网络连接失败!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		GetJson getJson = new GetJson(ChangeAccountMsgActivity.this,
				reqCommitAccountInfo, true, new GetJson.JsonState() {
					@Override
					public void onResult(String url, String result, Object serialize) {
						if (result != null) {
							Res res = gson.fromJson(result,  Res.class);
							boolean resFlag = res.isResult();
							if(resFlag){
								// The payload is serialized back to JSON and parsed again so it
								// can be read through ResCommitAccountInfo's getters.
								String payloadJson = gson.toJson(res.getPayload());
								ResCommitAccountInfo resCommitAccountInfo = gson.fromJson(payloadJson, ResCommitAccountInfo.class);
								String loginName = resCommitAccountInfo.getLogin_name();
								// A non-null login name is the only sign of success; a false
								// result flag, a missing login name or a null result all leave the
								// screen open with an error toast.
								if(loginName != null){
									// 修改成功
									Toast.makeText(ChangeAccountMsgActivity.this, "修改个人信息成功!",
											Toast.LENGTH_SHORT).show();
									ChangeAccountMsgActivity.this.finish();

								}else{
									Toast.makeText(ChangeAccountMsgActivity.this, "修改个人信息失败!",
											Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(ChangeAccountMsgActivity.this, "修改个人信息失败!",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(ChangeAccountMsgActivity.this, "修改个人信息服务异常!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		getJson.execute();
	}

	TextWatcher textChangeListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty field leaves the save button in whatever state it already had; the save
			// handler rejects empty input on its own.
			if (s.length() > 0) {

				if (!flag) {
					// 设置地址
					if(new StringBuilder(String.valueOf(addressTmp)).toString().equals(s.toString())){
						tv_save_name.setTextColor(Color.parseColor("#AAAAAA"));
						tv_save_name.setEnabled(false);
					}else{
						tv_save_name.setTextColor(Color.parseColor("#6699FF"));
						tv_save_name.setEnabled(true);
					}
				} else{
					// 设置手机号码
					if (phoneNumber == null) {
						phoneNumber = "";
					}
					if (phoneNumber.equals(s.toString())) {
						tv_save_name.setTextColor(Color.parseColor("#AAAAAA"));
						tv_save_name.setEnabled(false);
					} else {
						tv_save_name.setTextColor(Color.parseColor("#6699FF"));
						tv_save_name.setEnabled(true);
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.tv_change_back:
				ChangeAccountMsgActivity.this.finish();
			break;

			case R.id.tv_save_name:{

				if (!flag) {

					// Input is trimmed before the check, so text made only of spaces counts as
					// empty and the field is refocused.
					String address = et_change_address_phone.getText().toString().trim();
					if (address == null || address.length() == 0) {
						Toast.makeText(ChangeAccountMsgActivity.this, "请输入地址!", Toast.LENGTH_SHORT).show();
						et_change_address_phone.requestFocus();
					} else {
						// 修改地址
						changeAccountMsg(address, resGetAccountInfo.getTelephone());
					}
				} else {

					String phone = et_change_address_phone.getText().toString().trim();
					if (phone == null || phone.length() == 0) {
						Toast.makeText(ChangeAccountMsgActivity.this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
						et_change_address_phone.requestFocus();
					} else if (!RegularExpression.checkPhoneNumber(phone)) {
						Toast.makeText(ChangeAccountMsgActivity.this, "手机号码格式错误!", Toast.LENGTH_SHORT).show();
						et_change_address_phone.requestFocus();
					} else {
						// 修改手机号码
						changeAccountMsg(resGetAccountInfo.getAddress(), phone);
					}
				}

			}
				break;

			default:
				break;
			}
		}
	};

}
