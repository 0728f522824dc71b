/*
 * Shows a calendar screen with a two-option radio group above a list. onCreate sets the layout,
 * then init binds the views, relabels the options, checks the first one and fills the list. The
 * checked-change listener is attached only after init, so the initial setChecked(true) call raises
 * no toast. Later switches between the options only show a toast. Tapping any row opens
 * ItemContentActivity, and the back button finishes this screen.
 */
package com.telnedex.iCar.saicmobile.me.calendar.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.me.MeListAdapter;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.me.calendar.content.itemcontent.ItemContentActivity;

/**
 * @描述 ：日历里面的内容
 */
public class CalendarItemContentActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	
	private Button back;
	private TextView tv_title;
	private RadioGroup rg_test;
	
	private MeListView meListView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; once content is added, Android
		// throws instead of removing the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_me_calendar_content);
		
		init();
		rg_test.setOnCheckedChangeListener(this);
 	}

	private void init(){
		back = (Button) findViewById(R.id.back_2ji);
		tv_title = (TextView) findViewById(R.id.tv_title_2ji);
		rg_test = (RadioGroup) findViewById(R.id.rg_test);
		
		meListView = (MeListView)findViewById(R.id.me_calender_list);
		 
		// The layout's first two children are assumed to be radio buttons; reordering the layout
		// makes these casts fail or relabels the wrong options.
		RadioButton rb_test = (RadioButton) rg_test.getChildAt(0);
		RadioButton rb_canjia = (RadioButton) rg_test.getChildAt(1);
		
		rb_test.setText("线上课程");
		rb_canjia.setText("线下培训");
		
		// Checking here happens before onCreate registers this activity as listener, so no toast
		// appears on start.
		rb_test.setChecked(true);
		back.setOnClickListener(this);
		tv_title.setText("日历");
		
		initList(true);
	}

	private void initList(boolean tag) {	
		MeListAdapter adapter = new MeListAdapter(this);
		meListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		 
		// Every row opens the same screen, whatever its position; no position or id is put in the
		// intent.
		meListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),ItemContentActivity.class );
				CalendarItemContentActivity.this.startActivity(intent);
			}
		});
 	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Cases must match the ids of the layout's radio buttons; any other id falls to default
		// and does nothing.
		switch (checkedId) {
		case R.id.rb_test:
			Toast.makeText(getApplicationContext(), "点击线上课程", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rb_canjia:
			Toast.makeText(getApplicationContext(), "点击线下培训", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click reaching this listener closes the screen; only the back button is
		// registered.
		CalendarItemContentActivity.this.finish();
	}

}
