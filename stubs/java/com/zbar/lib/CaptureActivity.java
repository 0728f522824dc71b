package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ZBar camera QR scanner (com.zbar.lib.CaptureActivity; a device, not served).
 * A text field stands for the camera: the user gives the code and confirms, and it is handed on as
 * a scan would be. Started with a "trainId" (a check-in), it opens com.zbar.lib.ScaomaActivity,
 * named by class name, with "codeResult" and "trainId"; otherwise it answers its caller with
 * "scan_result". Either way it then closes.
 */
public class CaptureActivity extends Activity {
	private static final String CHECK_IN = "com.zbar.lib.ScaomaActivity";

	private EditText code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView hint = new TextView(this);
		hint.setText("扫描二维码");
		code = new EditText(this);
		code.setId(android.R.id.input);
		code.setSingleLine(true);
		Button done = new Button(this);
		done.setId(android.R.id.button1);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanned(code.getText().toString().trim());
			}
		});
		layout.addView(hint);
		layout.addView(code);
		layout.addView(done);
		setContentView(layout);
	}

	/** Hands the scanned text on as the caller expects. */
	void scanned(String text) {
		if (text.length() == 0) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("trainId")) {
			Intent intent = new Intent();
			intent.setClassName(this, CHECK_IN);
			intent.putExtra("codeResult", text);
			intent.putExtra("trainId", extras.getLong("trainId"));
			startActivity(intent);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
		}
		finish();
	}
}
