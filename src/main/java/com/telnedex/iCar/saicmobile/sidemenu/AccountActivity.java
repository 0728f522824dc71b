/*
 * Shows the current account's details and lets the user open an edit screen for the address or
 * phone number. On every onResume it checks connectivity and sends a GetAccountInfo request
 * through GetJson with a loading message. When the reply's result flag is true, it converts the
 * payload to ResGetAccountInfo, keeps it in a field, and fills the text views, showing an empty
 * string for any null value. Tapping the address or phone row passes that stored object and a
 * boolean flag to ChangeAccountMsgActivity. Because the request repeats on every resume, returning
 * from the edit screen reloads the data.
 */
package com.telnedex.iCar.saicmobile.sidemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.HomepageFragment;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetAccountInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetAccountInfo;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;

/**
 * 我的帐号  主页面
 *
 */
public class AccountActivity extends BaseActivity{
	
	private static final String TAG = "AccountActivity";
	
	private TextView tv_my_username;
	private TextView tv_my_account;
	private TextView tv_bank_account;
	private LinearLayout ll_my_address;
	private TextView tv_my_address;
	private TextView tv_owned_dealers;
	private LinearLayout ll_my_phone;
	private TextView tv_my_phone;
	
	/**
	 * Set only by a successful reply; until then it is null, and a row tap puts null into the
	 * bundle.
	 */
	private ResGetAccountInfo resGetAccountInfo;

	
	private Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(com.telnedex.iCar.R.layout.layout_account, -1, "我的账号", R.drawable.btn_back2,
				-1);
		initView();
		initEvent();
	}

	private void initView() {
		tv_my_username = (TextView) findViewById(R.id.tv_my_username);
		tv_my_account = (TextView) findViewById(R.id.tv_my_account);
		tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);
		ll_my_address = (LinearLayout)findViewById(R.id.ll_my_address);
		tv_my_address = (TextView)findViewById(R.id.tv_my_address);
		tv_owned_dealers = (TextView) findViewById(R.id.tv_owned_dealers);
		ll_my_phone = (LinearLayout)findViewById(R.id.ll_my_phone);
		tv_my_phone = (TextView) findViewById(R.id.tv_my_phone);
	}
	
	private void initEvent() {
		ll_my_address.setOnClickListener(viewClick);
		ll_my_phone.setOnClickListener(viewClick);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the static HomepageFragment.runFlag each time this screen becomes visible.
		HomepageFragment.runFlag = false;
		// Loading here rather than in onCreate refreshes the values after returning from
		// ChangeAccountMsgActivity.
		getAccountInfo();
	}

	
	private void getAccountInfo() {
		// Sets the static Constant.ostype before every request.
		Constant.ostype = "android";

		ReqGetAccountInfo reqGetAccountInfo = new ReqGetAccountInfo();
		reqGetAccountInfo.setCmd("GetAccountInfo");
		
		

		// With no connection, only a short toast is shown (0 is Toast.LENGTH_SHORT), and the views
		// keep their previous text.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", 0).show();
		} else {
			new GetJson(this, reqGetAccountInfo, true, "正在获取个人信息...",
					new GetJson.JsonState() {

						@Override
						public void onResult(String postUrl,String result, Object obj) {
							Writer.Say(TAG, result);
							// A null result is reported as a service error, while a non-null reply
							// whose result flag is false is reported as a failure to fetch the
							// details.
							if (result != null) {
								Res res = gson.fromJson(result, Res.class);
								boolean flag = res.isResult();

								if (flag) {
					                // The untyped payload is written back to JSON and parsed
					                // again, which turns it into the typed ResGetAccountInfo.
					                resGetAccountInfo = gson.fromJson(gson.toJson(res.getPayload()), 
					            			ResGetAccountInfo.class);
							    	if(resGetAccountInfo.getLogin_name()!=null){
							    		tv_my_username.setText(resGetAccountInfo.getLogin_name());
							    	}else{
							    		tv_my_username.setText("");
							    	}
							    	// The account text comes from the static Constant.account, not
							    	// from the reply.
							    	tv_my_account.setText(Constant.account);
							    	if(resGetAccountInfo.getBankAccount()!=null){
							    		// Appending "" turns the bank account into a string
							    		// whatever its declared type.
							    		tv_bank_account.setText(resGetAccountInfo.getBankAccount()+"");
							    	}else{
							    		tv_bank_account.setText("");
							    	}
							    	if(resGetAccountInfo.getAddress()!=null){
							    		tv_my_address.setText(resGetAccountInfo.getAddress());
							    	}else{
							    		tv_my_address.setText("");
							    	}
							    	if(resGetAccountInfo.getTheDealer()!=null){
							    		tv_owned_dealers.setText(resGetAccountInfo.getTheDealer());
							    	}else{
							    		tv_owned_dealers.setText("");
							    	}
							    	
							    	if(resGetAccountInfo.getTelephone()!=null){
							    		tv_my_phone.setText(resGetAccountInfo.getTelephone());
							    	}else{
							    		tv_my_phone.setText("");
							    	} 
								 }

								 else {

									Toast.makeText(AccountActivity.this, "获取个人信息失败!", 0).show();
								 }

							 } else {

								Toast.makeText(AccountActivity.this, "获取个人中心服务异常!", 0).show();
							}
						}
					}).execute();
		}

	}
	
	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Each tap builds a fresh bundle; the flag tells ChangeAccountMsgActivity which row
			// was tapped: false for address, true for phone.
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.ll_my_address:
				bundle.putBoolean("flag", false);
				// Passes the object cached by the last successful load, or null if none has
				// succeeded yet.
				bundle.putSerializable("resGetAccountInfo", resGetAccountInfo);
				openActivity(AccountActivity.this, ChangeAccountMsgActivity.class, bundle);
				break;
			case R.id.ll_my_phone:
				bundle.putBoolean("flag", true);
				bundle.putSerializable("resGetAccountInfo", resGetAccountInfo);
				openActivity(AccountActivity.this, ChangeAccountMsgActivity.class, bundle);
				break;
			default:
				break;
			}
		}
	};


}
