/*
 * Acts only on custom messages (ACTION_MESSAGE_RECEIVED). It reads the title, the message and the
 * extra JSON, and starts one screen from them.
 */
package com.telnedex.iCar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;

import cn.jpush.android.api.JPushInterface;

/**
 * Turns a pushed message into its screen: one whose extras carry a "resMicroCourse" opens that
 * micro-course's page (JpushMessageDetailActivity); any other opens MessageActivity with its
 * title and content.
 */
public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		// A missing title or message defaults to an empty string.
		String title = bundle.getString(JPushInterface.EXTRA_TITLE, "");
		String content = bundle.getString(JPushInterface.EXTRA_MESSAGE, "");
		JsonElement course = null;
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// The extra is parsed only when it looks like a JSON object, so plain-text extras fall
		// through to the message screen.
		if (extra != null && extra.trim().startsWith("{")) {
			JsonObject extras = JsonParser.parseString(extra).getAsJsonObject();
			course = extras.get("resMicroCourse");
		}
		Intent open;
		// A "resMicroCourse" that is absent, null or not an object also falls back to
		// MessageActivity.
		if (course != null && course.isJsonObject()) {
			open = new Intent(context, JpushMessageDetailActivity.class);
			open.putExtra("resMicroCourse", new Gson().fromJson(course, ResMicroCourse.class));
		} else {
			open = new Intent(context, MessageActivity.class);
			open.putExtra("title", title);
			open.putExtra("content", content);
		}
		// A receiver's context is not an activity, so starting one needs a new task.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(open);
	}
}
