/*
 * Shows an exam list with two tabs, one for exams and one for exams already taken. onCreate sets
 * up the window, checks the first tab and builds the list once with tag false. Each tab change
 * builds a new TrainExamAdapter with its own tag and reattaches the item listener. Any item click
 * opens MeTestContentActivity with no extras.
 */
package com.telnedex.iCar.saicmobile.train.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.me.test.content.MeTestContentActivity;

/**
 * 考试列表
 * 
 */
public class TrainExamActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private MeListView meListView = null;
	private TextView tv_title;
	private RadioGroup rg_me_test;
	private ImageView back, search;
	private ImageView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_train_exam, -1, "考试",
				R.drawable.btn_back2, -1);
		init();
		topActionBar();
	}

	private void init() {
		meListView = (MeListView) findViewById(R.id.me_list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.back);
		search = (ImageView) findViewById(R.id.search);
		title = (ImageView) findViewById(R.id.title);
		rg_me_test = (RadioGroup) findViewById(R.id.rg_me_test);

		((RadioButton) rg_me_test.getChildAt(0)).setChecked(true);

		back.setOnClickListener(this);
		rg_me_test.setOnCheckedChangeListener(this);
		initList(false);
	}

	private void topActionBar() {
		title.setVisibility(View.INVISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("考试");
		search.setVisibility(View.INVISIBLE);
		back.setBackgroundResource(R.drawable.btn_back2);
	}

	private void initList(boolean tag) {
		// A new adapter is made on every call, so switching tabs discards the previous adapter.
		// The tag is false for the exam tab and true for the taken tab, as passed from
		// onCheckedChanged.
		TrainExamAdapter meListAdapter = new TrainExamAdapter(this);
		meListAdapter.setTag(tag);
		meListView.setAdapter(meListAdapter);
		meListAdapter.notifyDataSetChanged();
		meListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getApplicationContext(), "点击了item", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(getApplicationContext(),
						MeTestContentActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two tab buttons are ignored, leaving the current list in place.
		switch (checkedId) {
		case R.id.rb_test:
			Toast.makeText(getApplicationContext(), "考试", Toast.LENGTH_SHORT)
					.show();
			initList(false);
			break;

		case R.id.rb_canjia:
			Toast.makeText(getApplicationContext(), "已参加", Toast.LENGTH_SHORT)
					.show();
			initList(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, so any click here ends
		// the activity.
		finish();
	}
}
