/*
 * Submits a scanned QR code for a training session and shows the outcome. onCreate reads
 * codeResult and trainId from the intent extras, and onResume sends them as a CommitQrCode request
 * unless the connection state is NONE. If the reply's result is true and its payload has a
 * sign_time, the success image appears and HomeActivity opens one second later. Any other reply
 * shows the server error or a generic failure toast.
 */
package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.home.HomeActivity;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqCommitQrCode;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCommitQrCode;
import com.telnedex.iCar.saicmobile.util.NetWork;

public class ScaomaActivity extends BaseActivity {

	private ImageView iv_commit_success;
	/**
	 * Stays null without extras; if there are extras but no trainId key, Bundle.getLong yields 0.
	 */
	private Long trainId = null;
	private Gson gson = new Gson();
	private Handler handler = null;

	private String codeResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.zxingsucceed, -1, "签到", R.drawable.btn_back2,
				-1);
		initView();

		initData();
	}

	private void initView() {

		iv_commit_success = (ImageView) findViewById(R.id.iv_commit_success);
	}

	private void initData() {
		if (getIntent().getExtras() != null) {
			codeResult = getIntent().getExtras().getString("codeResult");
			trainId = getIntent().getExtras().getLong("trainId");

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the code is resubmitted each time the activity returns to the
		// foreground.
		commitCode(trainId, codeResult);
	}

	private void commitCode(Long trainId, String teacherId) {
		ReqCommitQrCode rCode = new ReqCommitQrCode();
		rCode.setCmd("CommitQrCode");
		rCode.setTrainId(trainId);
		// The scanned code is sent in the teacher field.
		rCode.setTeacher(teacherId);

		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		} else
			new GetJson(this, rCode, true, new GetJson.JsonState() {

				@Override
				public void onResult(String postUrl, String result,
						Object payload) {

					if (result == null) {

						Toast.makeText(ScaomaActivity.this, "提交二维码服务异常!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Res res = gson.fromJson(result, Res.class);
					boolean isresult = res.isResult();
					if (isresult) {
						// The payload is converted to JSON and parsed again to turn it into a
						// ResCommitQrCode.
						ResCommitQrCode resCommitQrCode = gson.fromJson(
								gson.toJson(res.getPayload()),
								ResCommitQrCode.class);
						if (resCommitQrCode.getSign_time() != null) {
							iv_commit_success.setVisibility(View.VISIBLE);
							init();
							
						} else {
							// An error text is shown only if it is non-null, not the literal
							// "null" and not empty; either way, this branch then finishes the
							// activity.
							if (res.getError() != null
									&& (!"null".equals(res.getError()))
									&& (!"".equals(res.getError()))) {
								Toast(res.getError());
							} else
								Toast.makeText(ScaomaActivity.this, "提交二维码失败!",
										Toast.LENGTH_SHORT).show();

							finish();
						}
					} else {
						// Unlike the missing-sign_time case, a false result leaves the activity
						// open.
						if (res.getError() != null
								&& (!"null".equals(res.getError()))
								&& (!"".equals(res.getError()))) {
							Toast(res.getError());
						} else
							Toast.makeText(ScaomaActivity.this, "提交二维码失败!",
									Toast.LENGTH_SHORT).show();
					}

				}

			}).execute();

	}
	private void init(){
		handler = new Handler();
		// After 1000 ms, opens HomeActivity with the showFragment extra and login set to false,
		// then finishes this screen.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(ScaomaActivity.this, HomeActivity.class);
				intent.putExtra("showFragment", "showFragment");
				intent.putExtra("login", false);
				startActivity(intent);
				finish();
			}
		}, 1000);
	}

}
