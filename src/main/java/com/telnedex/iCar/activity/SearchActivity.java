/*
 * The button and the keyboard's search action both end in search, which trims the key, sets the
 * result and closes the screen.
 */
package com.telnedex.iCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.view.SearchEditText;

/**
 * The course search box. The key typed (search button or the keyboard's search action) goes back
 * to the caller as result 101 with the extra "searchKey".
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener {
	/**
	 * This is a custom code rather than RESULT_OK, so the caller must compare against 101 to pick
	 * up the key.
	 */
	public static final int RESULT_SEARCH = 101;

	private SearchEditText searchEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_search, -1, "搜索", R.drawable.btn_back2, -1);
		searchEditText = (SearchEditText) findViewById(R.id.et_search);
		searchEditText.setOnEditorActionListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		search();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
		}
		// Every editor action is reported as handled, not only search.
		return true;
	}

	private void search() {
		Intent data = new Intent();
		// An empty or all-space box is still sent, as an empty string.
		data.putExtra("searchKey", searchEditText.getText().toString().trim());
		setResult(RESULT_SEARCH, data);
		finish();
	}
}
