/*
 * Shows a detail screen with a fixed title and a back button that finishes it; no data is read
 * from the starting Intent.
 */
package com.telnedex.iCar.saicmobile.me.calendar.content.itemcontent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telnedex.iCar.R;

/**
 * @描述 ：日历item 中的内容
 */
public class ItemContentActivity extends Activity implements View.OnClickListener{
	
	private Button back;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the title bar cannot be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_me_calendar_content_itemcontent);
		
		init();
 	}

	private void init(){
		back = (Button) findViewById(R.id.back_2ji);
		tv_title = (TextView) findViewById(R.id.tv_title_2ji);
		
		// The title is the same whichever calendar row opened this screen.
		tv_title.setText("线上课程");
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ItemContentActivity.this.finish();
	}
}
