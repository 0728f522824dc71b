/*
 * Runs one request/response round trip on AsyncTask threads and turns the reply into typed
 * objects. onPreExecute can show a spinner, and doInBackground puts req into the packet and posts
 * it through HttpClient. onPostExecute hides the spinner and hands the reply to a second task.
 * That task calls onResult, parses the reply with BasicController, and maps the payload: a JSON
 * object becomes an instance of the result object's class, and a JSON array becomes a list of s's
 * class. Every JsonState callback is invoked from a background task rather than the UI thread.
 */
package com.telnedex.iCar.SAICCar.Json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 获取json对象
 * 
 * @param <T>
 * 
 * @param <S>
 */
public class GetJson<T, S> extends AsyncTask<String, String, String> {
	S s = null;
	T res = null;
	Object req = null;
	BasePacket basePacket = new BasePacket();
	Gson gson = new Gson();
	Context context = null;
	public String startLoadingMessage = "正在加载数据...";
	private ProgressDialog baseProgressDialog;
	private String actionUrl = "";
	/**
	 * This is the class of the result object passed in; it stays null when that object is null.
	 */
	Class c;

	boolean show = false;
	private JsonState<T> response;

	@SuppressWarnings({ "rawtypes", "unused" })
	private GetJson() {

	}

	@SuppressWarnings({ "rawtypes", "unused" })
	public GetJson(Context context, String actionUrl, Object req, T o, S s,
			Boolean show, JsonState<T> response) {
		this.context = context;
		this.actionUrl = actionUrl;
		this.req = req;
		this.res = o;
		this.response = response;
		if (o != null) {
			this.c = o.getClass();
		}
		this.s = s;
		if (show != null) {
			this.show = show;
		}

	}

	@Override
	protected void onPreExecute() {
		if (show) {
			onStartLoadingDialog(startLoadingMessage);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		basePacket.setPayload(req);
		// setPayload also rebuilds postData, so the post sends the header map with req embedded in
		// it.
		return HttpClient.getInstance().postRequest(actionUrl, basePacket);
	}


	@Override
	protected void onPostExecute(final String result) {
		if (show) {
			onStopLoadingDialog();
		}

		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				String errormsg = null;
				// This basePacket is still the request packet. The local declared below shadows it
				// with the parsed reply.
				Log.e("ee", basePacket.getPostUrl(actionUrl));

				if (response != null) {
					response.onResult(result, basePacket.getPostUrl(actionUrl));
				}

				if (result == null) {
					errormsg = "result 为空";
					if (response != null) {
						response.onError(errormsg);
					}
				} else {
					// A one-element array lets the anonymous callback set a flag that this method
					// reads once execute returns.
					final boolean[] failed = new boolean[1];
					BasePacket basePacket = BasicController.execute(result,
							new BasicController.Response() {
						@Override
						public void onError(String error) {
							failed[0] = true;
							if (response != null) {
								response.onError(error);
							}
						}
					});
					if (failed[0]) {
						return "";
					}

					if (basePacket.getPayload() == null) {
						errormsg = "payload数据为空";
						if (response != null) {
							response.onError(errormsg);
						}

					} else {// 获取payload json字符串
						JsonParser parser = new JsonParser();
						final JsonElement element = parser.parse(basePacket
								.getPayload().toString());
						// A null result object means there is no target type, so deserialization
						// is skipped and an error is reported.
						if (res == null) {
							errormsg = "出参为空";
							if (response != null) {
								response.onError(errormsg);
							}
							return "";
						} else {
							if (element.isJsonObject()) {
								res = (T) gson.fromJson(element.getAsJsonObject(),
										c);
								// onSuccess is invoked from a separate AsyncTask, not from this
								// one.
								new AsyncTask<String, String, String>() {
									protected String doInBackground(
											String... params) {
										if (response != null) {// 单独的线程
											response.onSuccess(
													basePacket.getPayload()
													.toString(), res);

										}
										return null;
									};
								}.execute();

							} else if (element.isJsonArray()) {
								JsonArray asJsonArray = element
										.getAsJsonArray();
								// Each array element is converted to s's class, and the list is
								// passed on as T. For LoginActivity that is
								// ArrayList<ResIssueFile>.
								final ArrayList<S> lists = new ArrayList<S>();
								for (int i = 0; i < asJsonArray.size(); i++) {
									S y = (S) gson.fromJson(asJsonArray.get(i),
											s.getClass());
									lists.add(y);
								}
								new AsyncTask<String, String, String>() {
									protected String doInBackground(
											String... params) {
										if (response != null) {// 单独的线程
											response.onSuccess(
													basePacket.getPayload()
													.toString(), (T) lists);

										}
										return null;
									};
								}.execute();

							}
							// A payload that is neither an object nor an array reaches here with
							// no further callback.
							return null;
						}

					}
				}
				return "";

			}
		}.execute();

	}

	/**
	 * json接口
	 * 
	 * @param <T>
	 */
	public interface JsonState<T> {

		void onResult(String value, String payload);

		void onError(String error);

		void onSuccess(String value, T payload);

	}

	public void onStartLoadingDialog(String msg) {
		// The dialog is created once and reused by later calls.
		if (baseProgressDialog == null) {
			baseProgressDialog = ProgressDialog.show(context, null, msg, true,
					false);
		}
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!baseProgressDialog.isShowing()) {
			baseProgressDialog.show();
		}
	}

	/**
	 * 结束提示框
	 */
	public void onStopLoadingDialog() {
		if (baseProgressDialog != null && baseProgressDialog.isShowing()) {
			baseProgressDialog.dismiss();
		}
	}
}
