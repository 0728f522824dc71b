/*
 * Dialog-style activity that shows one of two fragments in frame_all, chosen by the integer Id
 * extra from the launching intent, with a close image that finishes it. onCreate must assign
 * fragmentManager and set the layout before init runs, since init uses both.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Computing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Configuration.ConfigurationFragment;

import java.util.ArrayList;
import java.util.List;

public class ComputingActivity extends FragmentActivity {
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	private int chickId = 0;
	private Fragment fragmentChoice = null;
	private ImageView imageCancle;
	private TextView tv_computing_title;
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_homepage_computing_dailog);
	    	Intent intent = getIntent();
	    	// A missing extra reads as 0, which matches neither button id, so the
	    	// ComputingFragment made on the next line is shown.
	    	chickId = intent.getIntExtra("Id", 0);
	    	fragmentChoice = new ComputingFragment();
			fragmentManager = getSupportFragmentManager();
	    	 init();
	    	
		}

	    private void init(){
	    	tv_computing_title = (TextView) findViewById(R.id.tv_computing_title);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			ComputingFragment computingFragment = new ComputingFragment();
			fragments.add(computingFragment);
			ConfigurationFragment configurationFragment = new ConfigurationFragment();
			fragments.add(configurationFragment);
			for(int i=0;i<fragments.size();i++)
			{
				// chickId does not change inside the loop, so each pass picks the same fragment;
				// for the configuration button id that is the list's second entry and the title
				// becomes 配置.
				switch(chickId)
				 {
				 case R.id.imgBtn_computing:
					 fragmentChoice = fragments.get(0);
					 break;
				 case R.id.imgBtn_configuration:
					 fragmentChoice =fragments.get(1);
					 tv_computing_title.setText("配置");
					 break;
				 default:
					 break;
				 				 				
				 }
			}
			// replace removes whatever fragment frame_all held before adding the chosen one.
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
