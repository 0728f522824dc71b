/*
 * Shows the user's account summary and a circular progress ring. On the first onResume it sends
 * one GetAccountInfo request, parses the wrapped reply with Gson, fills the text views and then
 * animates the ring up to the returned exceed ratio. The ring animation runs on a new thread that
 * raises the shared progress field by 0.01 about every millisecond until it passes the target.
 * initCirclePbar runs once from onCreate with a ratio of 0 and again after the reply arrives.
 * progress is never reset, so the second run continues from where the first stopped.
 */
package com.telnedex.iCar.saicmobile.me.guiji;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetAccountInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetAccountInfo;
import com.telnedex.iCar.saicmobile.me.CriRoundProgressBar;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.text.DecimalFormat;

public class MeGuiActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MeGuiActivity";

	private CriRoundProgressBar criRoundProgressBar;
	private CircleImageView2 circleImageView;
	private TextView tv_sale;
	private TextView tv_card;
	private TextView tv_learn_score;
	private TextView tv_learn_hour;
	private TextView tv_finish_count;
	private TextView tv_unfinish_count;
	private TextView tv_bonus;
	private TextView tv_login_count;

	private Gson gson = new Gson();

	/**
	 * Shared by every animation thread and never reset, so each new animation starts from the last
	 * value reached rather than from zero.
	 */
	private float progress = 0;// 圆形刻度
	private float exceedRatio = 0;

	/**
	 * Limits the account request to the first onResume; later resumes keep the values already
	 * shown.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.initWindow(R.layout.fragment_main, -1, "轨迹", R.drawable.btn_back2,
				-1);

		initView();
		// Runs before any data arrives, so the target is 0: progress goes 0 → 0.01 in one step,
		// fails 0.01 <= 0 and stops, while the avatar is still set.
		initCirclePbar(exceedRatio);
	}

	private void initView() {
		tv_sale = (TextView) findViewById(R.id.tv_sale);
		tv_card = (TextView) findViewById(R.id.tv_card);
		tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
		tv_learn_hour = (TextView) findViewById(R.id.tv_learn_hour);
		tv_learn_score = (TextView) findViewById(R.id.tv_learn_score);
		tv_unfinish_count = (TextView) findViewById(R.id.tv_unfinish_count);
		tv_bonus = (TextView) findViewById(R.id.tv_bonus);
		tv_login_count = (TextView) findViewById(R.id.tv_login_count);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAccountInfo();
	}

	private void initCirclePbar(final float exceedRatio) {
		// The lock covers only the view lookups and the thread start; the loop in the started
		// thread runs outside it.
		synchronized (MeGuiActivity.class) {
			criRoundProgressBar = (CriRoundProgressBar) findViewById(R.id.testbar);
			circleImageView = (CircleImageView2) findViewById(R.id.me_cricle);
			// Falls back to the bundled icon when no head portrait bitmap is cached in Constant.
			if (Constant.bp_head_portrait == null) {
				circleImageView.setImageBitmap(ImageUtil.getImage(
						getApplicationContext(), R.drawable.icon_my));
			} else {
				circleImageView.setImageBitmap(Constant.bp_head_portrait);
			}
			// 逐步推进圆形进度直到目标比例
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Compares against the final parameter, not the field. For a target of 0.3
					// starting at 0.01 this takes about 30 steps of roughly 1 ms each.
					while (progress <= exceedRatio) {
						progress = progress + (float) 0.01;
						System.out.println(progress);
						criRoundProgressBar.setProgress(progress);
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Any click that reaches this listener closes the screen.
		finish();
	}

	private void getAccountInfo() {
		Constant.ostype = "android";
		// The flag is cleared below whether or not a request was sent, so a first resume with no
		// network also stops later fetches.
		if (isFirst) {
			ReqGetAccountInfo reqGetAccountInfo = new ReqGetAccountInfo();
			reqGetAccountInfo.setCmd("GetAccountInfo");

			if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
				Toast.makeText(MeGuiActivity.this, "网络连接失败!",
						Toast.LENGTH_SHORT).show();
			} else {
				new GetJson(MeGuiActivity.this, reqGetAccountInfo, true,
						"正在加载轨迹...", new GetJson.JsonState() {

							@Override
							public void onResult(String postUrl, String result,
									Object payload) {
								Writer.Say(TAG, result);
								if (result != null) {
									// The reply is parsed in two stages. It is first read as the
									// Res envelope. The payload is then turned back into JSON and
									// read as ResGetAccountInfo to get a typed object.
									Res res = gson
											.fromJson(result, Res.class);
									boolean flag = res.isResult();
									if (flag) {
										ResGetAccountInfo resGetAccountInfo = gson
												.fromJson(
														gson.toJson(res.getPayload()),
														ResGetAccountInfo.class);
										// 等级学员
										tv_sale.setText(resGetAccountInfo
												.getLevelName());
										tv_card.setText("证书"
												+ resGetAccountInfo
														.getCourse_credit()
												+ "张");
										// 已完成课程
										if (resGetAccountInfo
												.getFinished_coure_count() == null) {
											tv_finish_count.setText("");
										} else {
											tv_finish_count
													.setText(""
															+ resGetAccountInfo
																	.getFinished_coure_count());
										}
										if (resGetAccountInfo
												.getFinished_coure_time() == null) {
											tv_learn_hour.setText("");
										} else {
											// The "#.0" pattern always shows one decimal place and
											// drops a zero integer part, so 12.34 shows as "12.3"
											// and 0.5 shows as ".5".
											tv_learn_hour
													.setText(""
															+ new DecimalFormat(
																	"#.0")
																	.format(resGetAccountInfo
																			.getFinished_coure_time()));
										}

										// Both null and an empty string leave the field blank;
										// otherwise a percent sign is added, so "85" shows as
										// "85%".
										if (resGetAccountInfo.getTotalCredit() == null
												|| "".equals(resGetAccountInfo
														.getTotalCredit())) {
											tv_learn_score.setText("");
										} else {
											tv_learn_score
													.setText(resGetAccountInfo
															.getTotalCredit()
															+ "%");
										}
										// Unlike the finished count and hours above, missing
										// values in this field and the two below show "0" instead
										// of a blank.
										if (resGetAccountInfo
												.getUnfinished_coure_count() == null) {
											tv_unfinish_count.setText("0");
										} else {
											tv_unfinish_count
													.setText(""
															+ resGetAccountInfo
																	.getUnfinished_coure_count());
										}
										if (resGetAccountInfo.getBouns() == null) {
											tv_bonus.setText("0");
										} else {
											tv_bonus.setText(""
													+ resGetAccountInfo
															.getBouns());
										}
										// 登录次数
										if (resGetAccountInfo.getLoginCount() == null) {
											tv_login_count.setText("0");
										} else {
											tv_login_count
													.setText(""
															+ resGetAccountInfo
																	.getLoginCount());
										}

										// Stores the server ratio and starts a second animation,
										// which climbs from the current progress toward this
										// target.
										exceedRatio = resGetAccountInfo
												.getExceedRatio();
										initCirclePbar(exceedRatio);
									} else {
										Toast.makeText(MeGuiActivity.this,
												"获取个人中心失败!",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(MeGuiActivity.this,
											"获取个人中心服务异常!", Toast.LENGTH_SHORT)
											.show();
								}
							}
						}).execute();
			}
			isFirst = false;
		}
	}

}
