/*
 * Sends one request per execution as an AsyncTask. onPreExecute optionally shows a spinner.
 * doInBackground wraps req into a BasePacket and posts it. onPostExecute parses the reply through
 * BasicController and hands the URL string, the raw reply and the parsed payload to JsonState,
 * then closes the spinner.
 */
package com.telnedex.iCar.saicmobile.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

public class GetJson extends AsyncTask<String, String, String> {
	Object req = null;
	BasePacket basePacket = new BasePacket();
	Gson gson = new Gson();
	Context context = null;
	/**
	 * Created lazily on first show and reused afterward, which keeps its original message.
	 */
	public ProgressDialog baseProgressDialog;
	public String startLoadingMessage = "正在加载数据...";
	public String actionUrl = "";

	public interface JsonState {

		void onResult(String gsonString, String req, Object payload);
	}

	private boolean show = false;
	public JsonState response;

	public GetJson(Context context, Object req, Boolean show, JsonState response) {
		super();
		this.context = context;
		this.actionUrl = "http://api.example:8080/icarapp/elearning";
		this.req = req;
		this.response = response;
		// A null show leaves the spinner off.
		if (show != null) {
			this.show = show;
		}

	}

	public GetJson(Context context, Object req, Boolean show, String str, JsonState response) {
		super();
		this.context = context;
		this.actionUrl ="http://api.example:8080/icarapp/elearning";
		this.req = req;
		this.response = response;
		if (show != null) {
			this.show = show;
		}
		this.startLoadingMessage = str;

	}

	public GetJson(Context context, String url, Object req, Boolean show, JsonState response) {
		super();
		this.context = context;
		this.actionUrl = url;
		this.req = req;
		this.response = response;
		if (show != null) {
			this.show = show;
		}
	}
	
	
	/**
	 * Uses the app-store endpoint with a custom loading message.
	 */
	public GetJson(String url,Context context, Object req, Boolean show,String str, JsonState response) {
		super();
		this.context = context;
		this.actionUrl ="http://api.example:8080/icarapp/appstore";
		this.req = req;
		this.response = response;
		if (show != null) {
			this.show = show;
		}
		this.startLoadingMessage = str;

	}

	@Override
	protected void onPreExecute() {
		if (show)
			onStartLoadingDialog(startLoadingMessage);
	}

	@Override
	protected String doInBackground(String... params) {
		// setPayload also builds the form data that the post sends.
		basePacket.setPayload(req);
		Log.e("url",basePacket.getPostUrl(actionUrl));
		return HttpClient.getInstance().postRequest(
				actionUrl, basePacket);
	}

	@Override
	protected void onPostExecute(String result) {
		if (response != null) {

			// Passing null as the error handler means a false result returns a null payload
			// instead of reporting an error.
			BasePacket bp=BasicController.execute(result, null);
			// The first argument is the logged request string, not the server reply.
			response.onResult(basePacket.getPostUrl(actionUrl), result, bp.getPayload());

		}
		if (show)
			onStopLoadingDialog();

	}

	public void onStartLoadingDialog(String message) {

		if (baseProgressDialog == null) {
			// Indeterminate and not cancelable, so it stays until onStopLoadingDialog dismisses
			// it.
			baseProgressDialog = ProgressDialog.show(context, null, message,
					true, false);
		}
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!baseProgressDialog.isShowing()) {
			baseProgressDialog.show();
		}

	}

	public void onStopLoadingDialog() {

		if (baseProgressDialog != null) {
			if (baseProgressDialog.isShowing()) {
				baseProgressDialog.dismiss();
			}
		}

	}
}
