/*
 * Shows a notification's text: the "title" and "content" intent extras go into two TextViews,
 * under a window titled "通知".
 */
package com.telnedex.iCar.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;

public class MessageActivity extends BaseActivity{

	private TextView tv_message_item;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.message, -1, "通知", R.drawable.btn_back2, -1);
		initView();
	}

	private void initView() {
		tv_message_item=(TextView) findViewById(R.id.tv_message_item);
		Intent intent=getIntent();
		// A missing key yields "". The intent itself must carry extras, or getExtras() returns
		// null and this line throws.
		String title=intent.getExtras().getString("title", "");
		String content=intent.getExtras().getString("content", "");
		((TextView) findViewById(R.id.tv_title)).setText(title);
		tv_message_item.setText(content);
	}
	
	
	
}
