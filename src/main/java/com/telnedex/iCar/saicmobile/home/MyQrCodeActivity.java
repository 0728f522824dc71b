/*
 * Shows the teacher's QR code in a panel sized to two thirds of the screen, together with the name
 * and phone number that LoginActivity saved in the "frist_name" preferences and the cached head
 * portrait from Constant. initView and initData run once in onCreate. onResume then requests the
 * QR code URL through GetJson and loads the image with ImageDownloader, falling back to a default
 * drawable if the download fails. isFirst limits this to one request that was actually sent.
 */
package com.telnedex.iCar.saicmobile.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.imagelazyload.OnImageDownload;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqTeacherQrCode;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTeacherQrCode;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.io.InputStream;

public class MyQrCodeActivity extends BaseActivity {
	private static final String TAG = "MyQrCodeActivity";
	private ImageView iv_qr_code;
	private LinearLayout ll_my_qr_code;
	private TextView tv_user_name;
	private TextView tv_user_phone;
	private CircleImageView2 menu_circleimage;
	private SharedPreferences sPreferences;
	private Gson gson = new Gson();
	private ImageDownloader imageDownloader = null;
	/**
	 * Cleared only after a request is sent, so a resume with no network will try again on the next
	 * resume.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_my_qr_code, -1, "我的二维码", R.drawable.btn_back2, -1);
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		getTeacherQrCode();
	}

	private void initView() {
		ll_my_qr_code = (LinearLayout) findViewById(R.id.ll_my_qr_code);
		menu_circleimage = (CircleImageView2) findViewById(R.id.menu_circleimage);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
	}

	@SuppressLint("NewApi")
	private void initData() {
		// The division happens first, so a 1080-pixel width gives 1080 / 3 * 2 = 720, and 1000
		// gives 333 * 2 = 666.
		ll_my_qr_code.getLayoutParams().width = mScreenWidth / 3 * 2;
		ll_my_qr_code.getLayoutParams().height = mScreenHeight / 3 * 2;
		imageDownloader = new ImageDownloader();
		sPreferences = getSharedPreferences("frist_name", Context.MODE_PRIVATE);
		tv_user_name.setText(sPreferences.getString("username", null));
		tv_user_phone.setText(sPreferences.getString("phoneNumber", null));
		// LoginActivity leaves this null when the login reply has no head image URL; the launcher
		// icon is used then.
		if (Constant.bp_head_portrait != null) {
			menu_circleimage.setImageBitmap(Constant.bp_head_portrait);
		} else {
			menu_circleimage.setBackground(getResources().getDrawable(R.drawable.ic_launcher));
		}
	}
	
	private void getTeacherQrCode() {
		Constant.ostype = "android";
		if (isFirst) {
			ReqTeacherQrCode reqTeacherQrCode = new ReqTeacherQrCode();
			reqTeacherQrCode.setCmd("TeacherQrCode");
			if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
				Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			} else {
				GetJson getJson = new GetJson(MyQrCodeActivity.this, reqTeacherQrCode, true, "正在加载二维码...", new GetJson.JsonState() {
					@Override
					public void onResult(String postUrl, String result, Object payload) {
						if (result != null) {
							Res res = gson.fromJson(result, Res.class);
							boolean flag = res.isResult();
							if (flag) {
								// The payload is turned back into JSON and parsed again so that
								// Gson builds a typed ResTeacherQrCode.
								ResTeacherQrCode resTeacherQrCode = gson.fromJson(gson.toJson(res.getPayload()), ResTeacherQrCode.class);
								iv_qr_code.setTag(resTeacherQrCode.getQrcodeurl().toString());
								// The image view's tag holds the URL while loading and is cleared
								// to "" once a bitmap is set.
								imageDownloader.imageDownload(iv_qr_code.getTag().toString(), iv_qr_code, "", MyQrCodeActivity.this, new OnImageDownload() {
									@Override
									public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView imageView) {
										if (imageView != null) {
											// A failed download shows the noticedefault drawable
											// instead of an empty view.
											if (bitmap == null) {
												InputStream is = getResources().openRawResource(R.drawable.noticedefault);
												bitmap = BitmapFactory.decodeStream(is);
												FileUtils.closeQuietly(is);
											}
											imageView.setImageBitmap(bitmap);
											imageView.setTag("");
										}
									}
								});
							} else {
								Toast.makeText(MyQrCodeActivity.this, "获取老师二维码数据失败!", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(MyQrCodeActivity.this, "获取老师二维码服务异常!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				getJson.execute();
				isFirst = false;
			}
		}
	}

}
