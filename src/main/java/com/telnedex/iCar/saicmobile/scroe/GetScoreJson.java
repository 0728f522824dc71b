/*
 * Posts a request object to a server URL on a background thread and gives the raw reply and a
 * decoded payload to a caller-supplied callback. The constructors choose the target: the first
 * takes the URL from the caller, and the others fix it to one of two hard-coded endpoints.
 * doInBackground puts req into the shared BasePacket and posts it through HttpClient.
 * onPostExecute decodes the reply with BasicController, calls JsonState.onResult, and then closes
 * the progress dialog that onPreExecute opened when show is true.
 */
package com.telnedex.iCar.saicmobile.scroe;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.telnedex.iCar.saicmobile.json.BasePacket;
import com.telnedex.iCar.saicmobile.json.BasicController;
import com.telnedex.iCar.saicmobile.json.HttpClient;

public class GetScoreJson extends AsyncTask<String, String, String> {
	Object req = null; //提交的JSON数据

	BasePacket basePacket = new BasePacket();//数据包对象

	Gson gson = new Gson();

	private boolean show = false;

	Context context = null; //alert类的context属性

	public interface JsonState {
		public void onResult(String postUrl,String result, Object obj);
	}

	/**
	 * When null, onPostExecute skips decoding the reply and only closes the dialog.
	 */
	public JsonState response = null;

	public String startLoadingMessage = "正在加载数据...";
	public ProgressDialog baseProgressDialog; //alert类

	public String actionUrl = "";

	/**
	 * A null show keeps the default false, so no loading dialog appears.
	 */
	public GetScoreJson(Context conext,String actionUrl,Object req,Boolean show, JsonState response) {
		this.context = conext;
		this.actionUrl =actionUrl;
		this.req = req;
		this.response = response;
		if (show != null)
			this.show = show;
	}
	
	/**
	 * The first argument is ignored; requests always go to the app store endpoint.
	 */
	public GetScoreJson(String actionUrl,Context conext,Object req,Boolean show,String startLoadingMessage, JsonState response) {
		this.context = conext;
		this.actionUrl = "http://server.example:8080/icarapp/appstore";
		this.req = req;
		this.response = response;
		if (show != null)
			this.show = show;
		this.startLoadingMessage = startLoadingMessage;
	}

	/**
	 * Like the first constructor, but it targets the fixed elearning endpoint and keeps the
	 * default loading message.
	 */
	public GetScoreJson(Context conext,Object req,Boolean show, JsonState response) {
		this.context = conext;
		this.actionUrl = "http://server.example:8080/icarapp/elearning";
		this.req = req;
		this.response = response;
		if (show != null)
			this.show = show;
	}
	
	/**
	 * Same elearning endpoint, with a caller-chosen dialog message that replaces the default text.
	 */
	public GetScoreJson(Context conext,Object req,Boolean show,String startLoadingMessage, JsonState response) {
		this.context = conext;
		this.actionUrl = "http://server.example:8080/icarapp/elearning";
		this.req = req;
		this.response = response;
		if (show != null)
			this.show = show;
		this.startLoadingMessage = startLoadingMessage;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		// show is set only by the constructors, so the dialog opened here is the same one that
		// onPostExecute later dismisses.
		if (show) {
			onStartLoadingDialog(startLoadingMessage);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String result) {
		if (this.response != null) {
			// The callback receives both the raw string and the decoded payload, plus the URL as
			// returned by basePacket.getPostUrl.
			BasePacket bp = BasicController.execute(result, null);
			this.response.onResult(basePacket.getPostUrl(actionUrl),result, bp.getPayload());
		}
		// The dialog is dismissed only after the callback returns, so the spinner stays up while
		// the callback runs.
		if (show) {
			onStopLoadingDialog();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... str) {

		basePacket.setPayload(req);
		String resStr = HttpClient.getInstance().postRequest(actionUrl, basePacket);
		return resStr;
	}

	public void onStartLoadingDialog(String message) {
		// ProgressDialog.show creates and displays a non-cancelable, indeterminate dialog; the
		// isShowing check below matters only when an earlier dialog object is reused after being
		// dismissed.
		if (baseProgressDialog == null)
			baseProgressDialog = ProgressDialog.show(context, null, message, true, false);
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!baseProgressDialog.isShowing())
			baseProgressDialog.show();
	}

	public void onStopLoadingDialog() {
		// Does nothing if no dialog was created or it is already hidden; the dialog object is
		// kept, so a later start reuses it.
		if (baseProgressDialog != null && baseProgressDialog.isShowing())
			baseProgressDialog.dismiss();
	}

}
