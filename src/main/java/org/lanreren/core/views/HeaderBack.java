/*
 * Builds a translucent horizontal bar for one course, holding a single back button, and keeps it
 * hidden until toggled. Pressing the button sends a course record to the server with progress 0
 * and the seconds elapsed since the bar was built. A successful reply stores the returned watch
 * count in shared preferences, and any parsed reply finishes the hosting Activity.
 * toggleZoomControls switches the bar between visible and gone with a 500 ms translate animation.
 */
package org.lanreren.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.CourseProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourseProgress;

public class HeaderBack extends LinearLayout {
	private ImageButton ib_Back;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * The click handler subtracts this from the current time, so a press 90,000 ms after
	 * construction sends a stay time of 90.0 seconds.
	 */
	private Long startTime = null;
	private Gson gson = new Gson();

	/**
	 * The inflation constructors leave the button, preferences and startTime unset; only the
	 * course constructor builds the bar's contents.
	 */
	public HeaderBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderBack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HeaderBack(final Context context, final ResCourse course) {
		super(context);

		sPreferences = context.getSharedPreferences("frist_name", 0);
		editor = sPreferences.edit();

		startTime = System.currentTimeMillis();

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.argb(120, 0, 0, 0));

		ib_Back = new ImageButton(context);

		ib_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				putCourseProgress(context, course, 0, (float) (System
						.currentTimeMillis() - startTime) / 1000);
			}
		});

		ib_Back.setImageDrawable(context.getResources().getDrawable(
				R.drawable.btn_back3));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);

		ib_Back.setLayoutParams(params);
		// Removing the button's background leaves only its drawable showing over the translucent
		// bar.
		ib_Back.setBackgroundDrawable(null);
		addView(ib_Back);

		// The bar starts hidden, and callers reveal it through toggleZoomControls.
		setVisibility(View.GONE);
	}

	public void toggleZoomControls() {
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}

	private void show() {
		fade(View.VISIBLE, -getWidth(), 0.0f);
	}

	private void hide() {
		fade(View.GONE, 0.0f, -getWidth());
	}

	/**
	 * Both directions move only along Y, between 0 and minus the current width. Visibility is set
	 * right after the animation starts.
	 */
	private void fade(int visibility, float startY, float endY) {
		Animation anim = new TranslateAnimation(0.0f, 0.0f, startY, endY);
		anim.setDuration(500);
		startAnimation(anim);
		setVisibility(visibility);
	}

	/**
	 * 提交学习进度
	 * */
	private void putCourseProgress(final Context context, ResCourse course,
			float progress, float stayTime) {
		CourseProgress courseProgress = new CourseProgress();
		courseProgress.setCmd("CourseRecord");
		courseProgress.setCourseId(course.getCourseId());

		courseProgress.setProgress(progress);
		courseProgress.setStayTime(stayTime);

		// The context is cast to Activity in the callback, so the bar must be built with an
		// Activity context. A null result only shows a toast and leaves the screen open.
		new GetJson(context, courseProgress, false, new GetJson.JsonState() {

			@Override
			public void onResult(String reqCode, String resultJson, Object object) {
				if(resultJson == null){
					Toast.makeText(context, "提交进度服务异常!", Toast.LENGTH_SHORT).show();
				}else{
					Res res = gson.fromJson(resultJson, Res.class);
					if (res.isResult()) {
						// The payload is serialized back to JSON and parsed again to convert it
						// into ResCourseProgress.
						ResCourseProgress resProgress = gson.fromJson(gson.toJson(res.getPayload()), ResCourseProgress.class);
						editor.putInt("watchNum", Integer.valueOf(resProgress.getWatchCount()));
						editor.commit();
					}
					else{
						Toast.makeText(context, "提交进度失败!", Toast.LENGTH_SHORT).show();
					}
					((Activity) context).finish();
				}
			}
		}).execute();
	 }
}
