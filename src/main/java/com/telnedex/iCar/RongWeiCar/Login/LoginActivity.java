/*
 * Login screen that prefills the last saved user name and, on a button click, sends the account
 * and the MD5-hashed password through GetJson. The reply is handled only in onResult, which parses
 * it as ResLogin. On success the account and password go into BaseConfig, the user name is saved
 * to shared preferences and the activity closes. On failure the account is cleared and the server
 * error is shown as a toast.
 */
package com.telnedex.iCar.RongWeiCar.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Customer.CustomerActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive.TestdriveActivity;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqLogin;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResLogin;
import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.MD5Utils;
import com.telnedex.iCar.RongWeiCar.utils.Writer;

import java.util.ArrayList;

@SuppressLint("CommitPrefEdits")
public class LoginActivity extends Activity {
	private Button btn_login;
	private EditText et_login_userName, et_login_password;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		btn_login = (Button) findViewById(R.id.btn_login);
		et_login_userName = (EditText) findViewById(R.id.et_login_userName);
		et_login_password = (EditText) findViewById(R.id.et_login_password);

		// 键值存储
		sharedPreferences = getSharedPreferences(name, MODE_PRIVATE);
		editor = sharedPreferences.edit();
		if (sharedPreferences.getString("user_name", null) != null) {

			et_login_userName.setText(sharedPreferences.getString("user_name",
					null));
		} else {
			et_login_userName.setHint("請輸入用戶名");
		}
		// Defaults to 0 when the starting intent carries no choiceId.
		choiceId = getIntent().getIntExtra("choiceId", 0);
	}

	CustomProgress progress = null;
	/**
	 * Created on the thread that builds the activity, so posted runnables run there; this is
	 * needed because GetJson callbacks arrive on background threads.
	 */
	private Handler handler = new Handler();

	private void loaderIn(int choiceId) {
		if (BaseConfig.ISFRIST) {
			switch (choiceId) {
			case R.id.imgBtn_customer: {
				/*** 客戶管理界面 **/
				Intent intent_Customer = new Intent(this,
						CustomerActivity.class);
				startActivity(intent_Customer);

				break;
			}

			case R.id.imgBtn_testdrive: {
				/*** 試駕管理 ***/
				Intent intent_Testdrive = new Intent(this,
						TestdriveActivity.class);
				startActivity(intent_Testdrive);

				break;
			}
			default:
				break;
			}
			this.finish();
		}

	}

	private String user_name, user_pass;
	private String testusername;
	private String testpass;
	private String name = "frist_name";

	private boolean isFristIn = true;

	private int choiceId;

	public void btnClick(View v) {

		// Both values are trimmed, so surrounding spaces are neither sent nor hashed.
		user_name = et_login_userName.getText().toString().trim();
		user_pass = et_login_password.getText().toString().trim();

		Login(user_name, user_pass);
	}

	private Gson gson;

	private void Login(final String account, final String pwd) {
		gson = new Gson();

		ReqLogin req = new ReqLogin();
		req.setCmd("Login");
		req.setAccount(account);
		req.setMd5pw(MD5Utils.makeMD5(pwd));
		// Set before GetJson is constructed, because its BasePacket copies BaseConfig.account into
		// the request body at that point.
		BaseConfig.account = account;
		// The list and the sample element only satisfy GetJson's result types; decoded results are
		// ignored because onSuccess is empty.
		ArrayList<ResIssueFile> res = new ArrayList<ResIssueFile>();
		ResIssueFile r = new ResIssueFile();
		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(LoginActivity.this,
				"https://app.example/icarapp/user", req, res, r,
				false, new GetJson.JsonState<ArrayList<ResIssueFile>>() {

			public void onSuccess(String origin, ArrayList<ResIssueFile> result) {

			}

			@Override
			public void onResult(String origin, String fullurl) {

				// Gson returns null for a null response string, so a failed request ends here
				// without any message.
				ResLogin res = gson.fromJson(origin, ResLogin.class);
				if (res == null) return;
				Writer.Say("login","res.isResult()");
				if (res.isResult()) {
					BaseConfig.account = account;
					BaseConfig.password = pwd;
					editor.putString("user_name", BaseConfig.account);
					// commit writes synchronously, so the saved name is stored before finish.
					editor.commit();
					
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(LoginActivity.this, "登陆成功",
									Toast.LENGTH_LONG).show();
						}
					});
					
					// Closes only on success; on failure the screen stays open for another try.
					finish();

				}else
				{
					// Cleared so the next packet does not carry the rejected account.
					BaseConfig.account = "";
					if (res.getError()!=null && !"".equals(res.getError())) 
					{
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(LoginActivity.this, res.getError(),
										Toast.LENGTH_LONG).show();
							}
						});	
					}
				}
			}

			@Override
			public void onError(String detail) {

			}
		}).execute();
	}


}
