/*
 * Runs one request/response round trip. onPreExecute can show a modal spinner, and doInBackground
 * serializes req into a BasePacket and posts it through HttpClient. onPostExecute hides the
 * spinner and hands the raw text to a second AsyncTask, which decodes it and calls the JsonState
 * callbacks, so those callbacks run on background threads rather than the UI thread. res must be
 * non-null and supplies the class for object payloads, while s supplies the element class for
 * array payloads.
 */
package com.telnedex.iCar.RongWeiCar.Json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GetJson<T, S> extends AsyncTask<String, String, String> {
    // Sample element; only its runtime class is used, to decode each array item.
    S s = null;
    T res = null;
    Object req = null;
    BasePacket basePacket = new BasePacket();
    public ProgressDialog baseProgressDialog;
    Gson gson = new Gson();
    Context context = null;
    public String startLoadingMessage = "正在加载数据...";
    public String actionUrl = "";
    public boolean show = false;
    public JsonState<T> response;
    // Runtime class of res, used to decode an object payload; stays null when res is null.
    Class c;

    public GetJson(Context context, String actionUrl,
                   Object req, T res, S s,
                   Boolean show, JsonState<T> response) {
        this.context = context;
        this.actionUrl = actionUrl;
        this.req = req;
        this.res = res;
        this.response = response;
        if (res != null) {
            c = res.getClass();
        }
        this.s = s;
        // A null show keeps the default false, so no dialog appears.
        if (show != null) {
            this.show = show;
        }
    }

    public GetJson(Context context, String actionUrl,
                   Object req, T res, S s,
                   Boolean show, String startLoadingMessage, JsonState<T> response) {
        this.context = context;
        this.actionUrl = actionUrl;
        this.req = req;
        this.res = res;
        this.response = response;
        if (res != null) {
            c = res.getClass();
        }
        this.s = s;
        if (show != null) {
            this.show = show;
        }
        this.startLoadingMessage = startLoadingMessage;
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

        return HttpClient.getInstance().postRequest(this.actionUrl,
                basePacket);
    }

    @Override
    protected void onPostExecute(final String result) {
        if (show) {
            onStopLoadingDialog();
        }
        // Decoding and callbacks run in a further task started here, off the UI thread.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {

                Log.e("ee", actionUrl);

                if (response != null) {
                    // onResult fires first with the raw response, before any decoding and even
                    // when it is null, so a caller can handle the reply itself.
                    response.onResult(result, basePacket.getPostUrl(actionUrl));
                }

                if (result == null) {
                    if (response != null) {
                        response.onError("result 为空");
                    }

                    return "";
                }

                // Anonymous classes can only capture final locals, so a one-element array records
                // whether BasicController reported an error.
                final boolean[] failed = new boolean[1];
                final BasePacket basePacket = BasicController.execute(result,
                        new BasicController.Response() {

                            @Override
                            public void onError(String detail) {
                                failed[0] = true;
                                if (response != null) {
                                    response.onError(detail);

                                }
                            }
                        });
                if (failed[0]) {
                    return "";
                }

                // Null when the server result was false, the payload was empty, or BasicController
                // hit an exception.
                if (basePacket.getPayload() == null) {
                    if (response != null) {
                        response.onError("payload数据为空");

                    }
                    return "";
                }

                JsonParser parser = new JsonParser();
                // The stored payload is an org.json object or array, and its toString yields JSON
                // text for Gson to parse again.
                JsonElement element = parser.parse(basePacket.getPayload()
                        .toString());

                if (res == null) {

                    if (response != null) {
                        response.onError("出参为空");

                    }


                    return "";
                } else if (element.isJsonObject()) {
                    res = (T) gson.fromJson(element.getAsJsonObject(), c);

                    // onSuccess is delivered from yet another task, so it arrives after this one
                    // returns.
                    new AsyncTask<String, String, String>() {

                        @Override
                        protected String doInBackground(String... params) {
                            if (response != null) {
                                response.onSuccess(basePacket.getPayload()
                                        .toString(), res);

                            }
                            return null;
                        }
                    }.execute();


                } else if (element.isJsonArray()) {

                    JsonArray array = element.getAsJsonArray();

                    final ArrayList<S> lists = new ArrayList<S>();

                    for (int i = 0; i < array.size(); i++) {
                        // s must be non-null here; the decoded list is passed to onSuccess cast as
                        // T.
                        S y = (S) gson.fromJson(array.get(i), s.getClass());

                        lists.add(y);
                    }

                    new AsyncTask<String, String, String>() {

                        @Override
                        protected String doInBackground(String... params) {
                            if (response != null) {
                                response.onSuccess(basePacket.getPayload()
                                        .toString(), (T) lists);

                            }


                            return null;
                        }
                    }.execute();


                }


                return null;
            }

        }.execute();
    }

    // 显示正在加载并阻止用户点击的友好提示框
    public void onStartLoadingDialog(String message) {
        try {
            if (baseProgressDialog == null) {
                // Created once, with an indeterminate spinner that cannot be cancelled, and reused
                // afterwards; any exception is printed rather than thrown.
                baseProgressDialog = ProgressDialog.show(context, null, message, true, false);
            }
            baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (baseProgressDialog.isShowing() == false)
                baseProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 停止提示
    public void onStopLoadingDialog() {
        if (baseProgressDialog != null)
            if (baseProgressDialog.isShowing()) {
                baseProgressDialog.dismiss();
            }
    }

    // onResult receives the raw response and the request rendered as a URL, onSuccess receives the
    // payload JSON and the decoded object or list, and onError receives a message.
    public interface JsonState<T> {


        void onSuccess(String origin, T result);

        void onResult(String origin, String fullurl);

        void onError(String detail);
    }


}
