/*
 * Login screen that sends the entered account and hashed password through GetJson. On success it
 * records the credentials in BaseConfig and moves to the screen chosen earlier. That choice
 * arrives as the choiceId extra, and loaderIn maps it to an activity.
 */
package com.telnedex.iCar.SAICCar.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.utils.MD5Utils;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Customer.CustomerActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Testdrive.TestdriveActivity;
import com.telnedex.iCar.SAICCar.ICar.ICar.ReqLogin;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.SAICCar.Json.GetJson;
import com.telnedex.iCar.SAICCar.utils.CustomProgress;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.util.ArrayList;

@SuppressLint("CommitPrefEdits")
public class LoginActivity extends Activity {
	private Button btn_login;
	private EditText et_login_userName, et_login_password;
	private int choiceId;// 获取到点击上一个页面的id值
	// 使用SharedPreferences存储信息
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private String name = "frist_name";
	private boolean isFristIn = true;
	private String user_name;
	private String user_pass;
	private String testusername;
	private String testpass;
	CustomProgress progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icar_activity_login);
		// 初始化控件
		btn_login = (Button) findViewById(R.id.btn_login);
		et_login_userName = (EditText) findViewById(R.id.et_login_userName);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		// 实例化
		sharedPreferences = getSharedPreferences(name, MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Pre-fills the user name from the stored "user_name" preference.
		et_login_userName.setText(sharedPreferences.getString("user_name", null));
		// 用于接收Id值
		Intent intent = getIntent();
		// 获取Id值（点击到某个子命令的Id值）
		choiceId = intent.getIntExtra("choiceId", 0);
	}

	// 按choiceId进入对应页面并关闭登陆页
	private void loaderIn(int choiceId) {
		// When ISFRIST is false, nothing is opened and nothing is finished here; onSuccess still
		// calls finish afterwards.
		if (BaseConfig.ISFRIST) {
			switch (choiceId) {
			case R.id.imgBtn_customer:
				Intent intent_Customer = new Intent(LoginActivity.this,
						CustomerActivity.class);
				startActivity(intent_Customer);
				break;

			case R.id.imgBtn_testdrive:
				Intent intent_Testdrive = new Intent(LoginActivity.this,
						TestdriveActivity.class);
				startActivity(intent_Testdrive);
				break;

			default:
				break;
			}
			// Any choiceId, matched or not, closes the login screen once the switch is done.
			finish();
		}
	}

	/**
	 * 点击登陆按钮时，进行的逻辑
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		// Leading and trailing spaces are trimmed from both fields before they are sent.
		user_name = et_login_userName.getText().toString().trim();
		user_pass = et_login_password.getText().toString().trim();
		Login(user_name, user_pass);
	}

	private void Login(final String account, final String pwd) {
		// The packet's account header is read from BaseConfig when GetJson is built, so it carries
		// the previously stored account. The entered account travels inside the payload.
		ReqLogin req = new ReqLogin();
		req.setCmd("Login");
		req.setAccount(account);
		req.setMd5pw(MD5Utils.makeMD5(pwd));

		// res must be non-null, or GetJson reports an error instead of parsing. r supplies the
		// element class when the payload is an array.
		final ArrayList<ResIssueFile> res = new ArrayList<ResIssueFile>();
		ResIssueFile r = new ResIssueFile();
		// show is false, so no progress dialog appears during the request.
		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(
				LoginActivity.this, "https://icar.example/icarapp/icar", req, res, r, false,
				new GetJson.JsonState<ArrayList<ResIssueFile>>() {

					@Override
					public void onResult(String value, String payload) {
						Writer.Say("login", payload);
					}

					@Override
					public void onError(String error) {
						Log.e("onError", error);
					}

					@Override
					public void onSuccess(String value,
							ArrayList<ResIssueFile> payload) {
						Log.e("onSuccess", value);
						// These assignments run on a GetJson background task, and only after a
						// successful reply, so later packets carry this account.
						BaseConfig.account = account;
						BaseConfig.password = pwd;
						loaderIn(choiceId);
						finish();
					}
				}).execute();

	}


}
