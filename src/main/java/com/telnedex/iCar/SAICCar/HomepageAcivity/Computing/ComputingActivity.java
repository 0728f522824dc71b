/*
 * Shows one of two fragments in frame_all, chosen by the int extra "Id", which holds the view id
 * of the button that opened the screen. onCreate reads that id and gets the fragment manager
 * before calling init. init builds both a ComputingFragment and a ConfigurationFragment, picks one
 * with a switch on the id, and commits a replace into frame_all. It also wires the cancel image to
 * finish the activity. If the id matches neither button, the ComputingFragment created in onCreate
 * is shown.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Computing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Configuration.ConfigurationFragment;

import java.util.ArrayList;
import java.util.List;

public class ComputingActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView imageCancle;
	private TextView tv_computing_title;
	/**
	 * View id of the launching button, read from the "Id" extra; it is 0 when the extra is absent.
	 */
	private int chickId=0;
	/**
	 * Fragment placed in frame_all; it starts as a fresh ComputingFragment so an unmatched id
	 * still has something to show.
	 */
	private Fragment fragmentChoice=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icar_activity_homepage_computing_dailog);
		// id of the button that opened this screen
		chickId = getIntent().getIntExtra("Id", 0);
		fragmentChoice =new ComputingFragment();
		fragmentManager = this.getSupportFragmentManager();
		// init relies on chickId and fragmentManager, so both must be set before this call.
		init();
	}

	private void init() {
		tv_computing_title = (TextView) findViewById(R.id.tv_computing_title);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		ComputingFragment computingFragment = new ComputingFragment();
		fragments.add(computingFragment);
		ConfigurationFragment configurationFragment = new ConfigurationFragment();
		fragments.add(configurationFragment);
		for (int i = 0; i < fragments.size(); i++) {
			switch (chickId) {
			case R.id.imgBtn_computing:
				fragmentChoice = fragments.get(0);				
				break;
			// Only the configuration choice retitles the screen; the computing case keeps the
			// title from the layout.
			case R.id.imgBtn_configuration:
				fragmentChoice = fragments.get(1);
				tv_computing_title.setText("配置");
				break;

			default:
				break;
			}
		}
		// replace swaps out whatever fragment frame_all currently holds rather than stacking a new
		// one on top.
		transaction.replace(R.id.frame_all, fragmentChoice);
		transaction.commit();
		imageCancle = (ImageView) findViewById(R.id.img_cancle);
		imageCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ComputingActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
