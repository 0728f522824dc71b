/*
 * Collects a customer's name, phone, gender, visit date and chosen MG models, and posts them to
 * the server as a PostCustomer request. init binds the views, selects the first gender button and
 * pre-checks MG3. It also routes the radio group and all five checkboxes to this class's two
 * onCheckedChanged overloads, which keep sex and strings current. Tapping the date text opens the
 * DatePickerDialog built in showDataDialog. btnClick validates the input, then PostCustomer sends
 * the request and, on a true result, toasts and closes the screen.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Customer;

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
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqPostCustomer;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResLogin;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.SAICCar.Json.GetJson;
import com.telnedex.iCar.SAICCar.Wheelview.WheelMain;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
	private EditText et_customer_name, et_customer_phone;
	private TextView tv_computing_title,tv_daodian_time;
	private ImageView img_cancle;
	/**
	 * Comma-terminated join of the selected models, rebuilt on each valid submit and used only for
	 * logging.
	 */
	private StringBuffer sb;
	private RadioGroup rg_customer;
	/**
	 * Labels of the checked model boxes in the order they were checked; this list is sent as both
	 * vehicle_models and cars.
	 */
	private ArrayList<String> strings = new ArrayList<String>();
	private CheckBox cb_MG_GT,cb_MG3,cb_MG5,cb_MG6,cb_MG_GS;
	/**
	 * Gender text sent with the request; the radio listener keeps it in step with rg_customer.
	 */
	private String sex = "男";
	private Gson gson = new Gson();
	/**
	 * Bound to the looper of the thread that built the activity, so result callbacks can post
	 * their toasts there.
	 */
	private Handler handler = new Handler();
	private WheelMain wheelMain;
	private View timePicker1;
	private Calendar calendar;
	private DatePickerDialog datePickerDialog;
	/**
	 * Today's date taken from calendar in init, used as the picker's starting date.
	 */
	private int year,monthOfYear,dayOfMonth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icar_activity_homepage_customer_change);
		// calendar must exist before init reads today's date from it.
		calendar = Calendar.getInstance();
		init();
		// Must run after init, which sets the starting date fields and tv_daodian_time; the window
		// settings below need the dialog this call creates.
		showDataDialog();
		// Anchors the date dialog to the bottom of the screen; the layout attributes are read and
		// written back unchanged.
		Window window = datePickerDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
	}

	private void init() {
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
				datePickerDialog.show();
			}
		});
		cb_MG_GT = (CheckBox) findViewById(R.id.cb_MG_GT);
		cb_MG3 = (CheckBox) findViewById(R.id.cb_MG3);
		cb_MG5 = (CheckBox) findViewById(R.id.cb_MG5);
		cb_MG6 = (CheckBox) findViewById(R.id.cb_MG6);
		cb_MG_GS = (CheckBox) findViewById(R.id.cb_MG_GS);
		img_cancle = (ImageView) findViewById(R.id.img_cancle);
		tv_computing_title.setText("客户");
		RadioButton rb_man = (RadioButton) rg_customer.getChildAt(0);
		// Checked before the listener is attached, so no callback fires and sex keeps its matching
		// default 男.
		rb_man.setChecked(true);
		rg_customer.setOnCheckedChangeListener(this);
		cb_MG_GT.setOnCheckedChangeListener(this);
		cb_MG3.setOnCheckedChangeListener(this);
		cb_MG5.setOnCheckedChangeListener(this);
		cb_MG6.setOnCheckedChangeListener(this);
		cb_MG_GS.setOnCheckedChangeListener(this);
		// Checked after the listener is attached, so the callback adds MG3 to strings as the one
		// preselected model.
		cb_MG3.setChecked(true);
		
		img_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomerActivity.this.finish();
			}
		});
	}


	/**
	 * Acts only on btn_customer_sure; every other view id falls through and does nothing.
	 */
	public void btnClick(View view) {
		String str;
		switch (view.getId()) {
		case R.id.btn_customer_sure:
			str = et_customer_phone.getText().toString().trim();
			// Rejects an empty trimmed name or a trimmed phone shorter than 11 characters, and
			// nothing is posted. For example, a 10-digit phone with a name shows the general toast
			// and then the format toast.
			if (et_customer_name.getText().toString().trim().length() == 0
					|| et_customer_phone.getText() == null
					|| str.length() < 11) {
				Toast.makeText(this, "信息不完全，请重新输入", 0).show();
				if (et_customer_name.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "姓名不能为空", 0).show();
				} else if (str.length() < 11 || str == null) {
					Toast.makeText(this, "号码格式不对，请重新输入", 0).show();
					if (str == null) {
						Toast.makeText(this, "电话不能为空", 0).show();
					}
				}
				break;
			} else {
				// Joins the models with a trailing comma for the log line; MG3 followed by MG6
				// gives "MG3,MG6,".
				if (strings != null) {
					sb = new StringBuffer();
					for (int i = 0; i < strings.size(); i++) {
						sb.append(strings.get(i) + ",");
					}
					Log.e("sb", "sb" + sb.toString());
				}
				Log.e("test","Msg" + et_customer_name.getText().toString() + "," + et_customer_phone.getText().toString() + "," + "车型" + sb);
				
			}
			// Sends the trimmed phone but the untrimmed name, plus the date text as displayed,
			// which stays the layout's text until a date is picked.
			PostCustomer(str, sex, tv_daodian_time.getText().toString(), et_customer_name.getText().toString(),
					BaseConfig.account, strings);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request with cmd PostCustomer and flag 0, puts the model list in two fields, and
	 * runs GetJson against the service URL. Only onResult acts on the reply.
	 */
	private void PostCustomer(String phone, String sex, 
			String time, String name, String accout,
			ArrayList<String> carlist) {
		final ReqPostCustomer req = new ReqPostCustomer();
		req.setCmd("PostCustomer");
		req.setDate_of_in(time);
		req.setFlag("0");
		req.setVehicle_models(carlist);
		req.setCellphone(phone);

		req.setGender(sex);
		req.setName(name);
		req.setAccount(BaseConfig.account);
		req.setCars(carlist);
		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(CustomerActivity.this,
				"https://server.example/icarapp/icar", req, null, null, false,
				new GetJson.JsonState<ArrayList<ResIssueFile>>() {

					@Override
					public void onResult(final String result, String postUrl) {
						// Parses the reply as ResLogin. A true result queues a success toast and
						// closes the screen. A false result with a non-empty error shows that
						// error and keeps the form open; any other false result does nothing.
						final ResLogin res = gson.fromJson(result, ResLogin.class);
						Writer.Say("login", "res.isResult()" + postUrl);
						if (res.isResult()) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CustomerActivity.this,
											"保存成功", Toast.LENGTH_LONG).show();
								}
							});
							CustomerActivity.this.finish();
						} else if (res.getError() != null
								&& !"".equals(res.getError())) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CustomerActivity.this,
											res.getError(), Toast.LENGTH_LONG).show();
								}
							});
						}
						
					}

					@Override
					public void onError(String error) {
						
					}

					@Override
					public void onSuccess(String result,
							ArrayList<ResIssueFile> res) {
						
					}
				}).execute();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box appends its model label and unchecking removes the label if it is
		// present, so strings mirrors the checked boxes in check order.
		switch (buttonView.getId()) {
		case R.id.cb_MG_GT:
			if (isChecked) {
				strings.add("MG GT");
			} else {
				if (strings.contains("MG GT")) {
					strings.remove("MG GT");
				}
				return;
			}
			break;
		case R.id.cb_MG3:
			if (isChecked) {
				strings.add("MG3");
			} else {
				if (strings.contains("MG3")) {
					strings.remove("MG3");
				}
				return;
			}
			break;
		case R.id.cb_MG5:
			if (isChecked) {
				strings.add("MG5");
			} else {
				if (strings.contains("MG5")) {
					strings.remove("MG5");
				}
				return;
			}
			break;
		case R.id.cb_MG_GS:
			if (isChecked) {
				strings.add("MG GS");
			} else {
				if (strings.contains("MG GS")) {
					strings.remove("MG GS");
				}
				return;
			}
			break;
		case R.id.cb_MG6:
			if (isChecked) {
				strings.add("MG6");
			} else {
				if (strings.contains("MG6")) {
					strings.remove("MG6");
				}
				return;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked radio id to the gender text; any other id leaves sex unchanged.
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
	 * Shows a focusable 600x500 popup holding a WheelMain date-time picker, centred on parent and
	 * shifted 200 px right.
	 */
	private void getPopWindow(Context context, View parent){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myPopWindow = layoutInflater.inflate(R.layout.icar_activity_timew, null);
		timePicker1 = myPopWindow.findViewById(R.id.timePicker1);
		wheelMain = new WheelMain(timePicker1);
		wheelMain.initDateTimePicker();
		PopupWindow popupWindow = new PopupWindow(myPopWindow, 600, 500, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.touming_color));
		popupWindow.showAtLocation(parent, Gravity.CENTER, 200, 0);
	}
	
	/**
	 * Creates the picker without showing it, starting at the date init stored; the click on
	 * tv_daodian_time shows it.
	 */
	private void showDataDialog(){
		datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Picker months are zero-based, hence the +1, and nothing is zero-padded: month
				// index 2 and day 5 give "-3-5" after the year.
				String dateTime = new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString();
				tv_daodian_time.setText(dateTime);
			}
		}, year, monthOfYear, dayOfMonth);
	}
}
