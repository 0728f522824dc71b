/*
 * A form that collects a customer's name, phone, gender, visit date and chosen vehicle model
 * codes, then posts them to a remote service. onCreate sets the layout and defaults sex to "男".
 * init binds the views and listeners, and showDataDialog then builds the date picker that the date
 * label opens. The checkbox and radio group callbacks keep carlist and sex in step with the form.
 * btnClick validates the input and calls PostCustomer, which sends a ReqPostCustomer through
 * GetJson; a successful reply shows a toast and closes the screen.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqPostCustomer;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResLogin;
import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.Wheelview.WheelMain;
import com.telnedex.iCar.RongWeiCar.utils.Writer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_customer;
	private EditText et_customer_name;
	private EditText et_customer_phone;
	private TextView tv_computing_title;
	private TextView tv_daodian_time ;
	private CheckBox cb_MG_GT;
	private CheckBox cb_MG3;
	private CheckBox cb_MG5;
	private CheckBox cb_MG6;
	private CheckBox cb_MG_GS;
	private CheckBox cb_360;
	private View timePicker1;
	private List<String> strings = new ArrayList<String>();
	/**
	 * Holds either "男" or "女" and is sent as the gender; it is set in onCreate and then only by
	 * the radio group callback.
	 */
	private String sex = null;
	private StringBuffer sb;
	private WheelMain wheelMain;
	private ImageView img_cancle;
	/**
	 * Model codes in the order their boxes were checked; the same list object is sent as both
	 * vehicle_models and cars.
	 */
	private ArrayList<String> carlist= new ArrayList<String>();
	private Gson gson = new Gson();
	private Handler handler = new Handler();
	private Calendar calendar;
	/**
	 * Today's date, read in init, used as the date the picker first shows; monthOfYear is
	 * Calendar's zero-based month.
	 */
	private int year, monthOfYear, dayOfMonth;
	private DatePickerDialog datePickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage_customer_change);
		calendar = Calendar.getInstance();
		sex = "男";
		init();
		// datePickerDialog is null until showDataDialog runs, so it must come before getWindow
		// below.
		showDataDialog();
		Window window = datePickerDialog.getWindow();
		// 日期对话框显示在底部
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setAttributes(wl);
	}

	private void init() {
		// Reads the calendar created in onCreate, so init must run after that assignment.
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		rg_customer = (RadioGroup) findViewById(R.id.rg_customer);
		et_customer_name = (EditText) findViewById(R.id.et_customer_name);
		et_customer_phone = (EditText) findViewById(R.id.et_customer_phone);
		tv_computing_title = (TextView) findViewById(R.id.tv_computing_title);
		tv_daodian_time = (TextView) findViewById(R.id.tv_daodian_time);
		tv_daodian_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created in showDataDialog after init returns, but clicks only
				// arrive once onCreate has finished.
				datePickerDialog.show();
			}
		});
		cb_MG_GT = (CheckBox) findViewById(R.id.cb_MG_GT);
		cb_MG3 = (CheckBox) findViewById(R.id.cb_MG3);
		cb_MG5 = (CheckBox) findViewById(R.id.cb_MG5);
		cb_MG6 = (CheckBox) findViewById(R.id.cb_MG6);
		cb_MG_GS = (CheckBox) findViewById(R.id.cb_MG_GS);
		cb_360 = (CheckBox) findViewById(R.id.cb_360);
		img_cancle = (ImageView) findViewById(R.id.img_cancle);
		tv_computing_title.setText("客户");
		// The first child is checked before the listener is registered, so this does not fire
		// onCheckedChanged, and sex keeps the value set in onCreate.
		RadioButton rb_man = (RadioButton) rg_customer.getChildAt(0);
		rb_man.setChecked(true);
		rg_customer.setOnCheckedChangeListener(CustomerActivity.this);
		cb_MG_GT.setOnCheckedChangeListener(this);
		cb_MG3.setOnCheckedChangeListener(this);
		cb_MG5.setOnCheckedChangeListener(this);
		cb_MG6.setOnCheckedChangeListener(this);
		cb_MG_GS.setOnCheckedChangeListener(this);
		cb_360.setOnCheckedChangeListener(this);
		img_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.btn_customer_sure:
			String str = et_customer_phone.getText().toString().trim();
			// Rejects a blank trimmed name or a trimmed phone shorter than 11 characters. For
			// example, " 138 0000 " trims to 8 characters and is rejected, while any 11 or more
			// characters pass, digits or not.
			if(et_customer_name.getText().toString().trim().length()==0||et_customer_phone.getText()==null|| str.length()<11 ){
				Toast.makeText(this, "信息不完全，请重新输入", Toast.LENGTH_SHORT).show();
				// After the general toast, a second toast names the problem, and the name check
				// takes precedence over the phone check.
				if (et_customer_name.getText().toString().trim().length()==0) {
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}else if(str.length()<11||str==null){
					Toast.makeText(this, "号码格式不对，请重新输入", Toast.LENGTH_SHORT).show();
					if (str == null) {
						Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
					}

				}
			}
			else{
				if (strings != null) {
					// The comma-joined text is built only for the log and is not passed to
					// PostCustomer.
					sb = new StringBuffer();
					for (int i = 0; i < strings.size(); i++) {
						sb.append(strings.get(i) + ",");
					}
					Log.e("sb", "sb" + sb.toString());
				}
				// Sends the trimmed phone and the untrimmed name. The date is whatever the label
				// shows, which onDateSet changes only when a date is picked.
				PostCustomer(str, sex,tv_daodian_time.getText().toString(),et_customer_name.getText().toString(),BaseConfig.account,carlist);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try
		{
			switch (buttonView.getId()) {
				case R.id.cb_MG_GT:
					if (isChecked) {
						carlist.add("w5");
					} else {
						carlist.remove("w5");
					}
					break;
				case R.id.cb_MG3:
					if (isChecked) {
						carlist.add("350");
					} else {
						carlist.remove("350");
					}
					break;
				case R.id.cb_MG5:
					if (isChecked) {
						carlist.add("550");
					} else {
						carlist.remove("550");
					}
					break;
				case R.id.cb_MG_GS:
					if (isChecked) {
						carlist.add("950");
					} else {
						carlist.remove("950");
					}
					break;
				case R.id.cb_MG6:
					if (isChecked) {
						carlist.add("750");
					} else {
						carlist.remove("750");
					}
					break;
				case R.id.cb_360:
					if (isChecked) {
						carlist.add("360");
					} else {
						carlist.remove("360");
					}
					break;
				default:
					break;
			}
		}  catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves sex unchanged.
		switch (checkedId) {
		case R.id.rb_man:
			sex = "男";
			break;
		case R.id.rb_woman:
			sex = "女";
			break;
		default:
			break;
		}
	}
	/**
	 * Inflates a WheelMain date-time picker into a 600×500 focusable popup, shown centred and
	 * shifted 200 px along x from the centre of parent.
	 */
	private void getPopWindow(Context mContext, View parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View myPopWindow = inflater.inflate(R.layout.activity_timew, null);
		timePicker1 = myPopWindow.findViewById(R.id.timePicker1);
		wheelMain = new WheelMain(timePicker1);

		wheelMain.initDateTimePicker();

		PopupWindow popupWindow = new PopupWindow(myPopWindow, 600, 500, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.touming_color));
		popupWindow.showAtLocation(parent, Gravity.CENTER, 200, 0);
	}

	private void showDataDialog() {
		datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// The picker's month is zero-based, hence +1, and no zero padding is added, so
				// monthOfYear 2 and dayOfMonth 5 give "<year>-3-5".
				String dateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				tv_daodian_time.setText(dateTime);
			}
		}, year, monthOfYear, dayOfMonth);
	}
	private void PostCustomer(String phone,String sex,String time,String name,String accout,ArrayList<String> carlist)
	{
		ReqPostCustomer req = new ReqPostCustomer();
		req.setCmd("PostCustomer");
		req.setDate_of_in(time);
		req.setFlag("0");
		req.setVehicle_models(carlist);
		req.setCellphone(phone);
		req.setGender(sex);
		req.setName(name);
		// The account comes from BaseConfig.account at the moment the request is sent.
		req.setAccount(BaseConfig.account);
		req.setCars(carlist);

		// onSuccess and onError have empty bodies, so only onResult acts on the reply.
		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(this,"https://app.example/api/service", req,null,null,false,new GetJson.JsonState<ArrayList<ResIssueFile>>()
		{
			@Override
			public void onSuccess(String tag, ArrayList<ResIssueFile> resIssueFiles) {

			}

			@Override
			public void onResult(String result, String tag) {
				// The reply is parsed as ResLogin, and only its result flag and error text are
				// used.
				final ResLogin res = gson
						.fromJson(result, ResLogin.class);
				Writer.Say("login", "res.isResult()" + tag);
				if (res.isResult()) {
					// Toasts go through handler, which was created on the thread that built the
					// activity, so they show on that thread whichever thread onResult runs on.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CustomerActivity.this
									,"保存成功" , Toast.LENGTH_LONG).show();
						}
					});
					// Closes the form after success. A failed reply with a null or empty error
					// shows nothing and leaves the form open.
					finish();
				}else if (res.getError()!=null&&!"".equals(res.getError())) {
					handler.post(new Runnable()
					{

						@Override
						public void run() {
							Toast.makeText(CustomerActivity.this,res.getError(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			@Override
			public void onError(String error) {

			}
		}).execute();
	}
}
