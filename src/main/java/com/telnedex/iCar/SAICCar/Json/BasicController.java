/*
 * Turns a raw server reply into a BasePacket, and reports a false result through the Response
 * callback.
 */
package com.telnedex.iCar.SAICCar.Json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicController {

	private static Gson gson = null;

	public interface Response {
		void onError(String error);

	}

	/**
	 * 
	 * @param value
	 *            接受到的json数据
	 * @param response
	 */
	public static BasePacket execute(String value, Response response) {
		Writer.Say("BasicController", value);
		BasePacket basePacket = new BasePacket();
		try {
			gson = new Gson();
			Res res1 = gson.fromJson(value, Res.class);
			// On success the whole reply becomes the packet body. payload is kept as an org.json
			// JSONObject, or as a JSONArray when getJSONObject throws, and stays null when it is
			// absent or empty.
			if (res1.isResult()) {// 判断请求是否成功
				Map<String, Object> retMap = gson.fromJson(value,
						new TypeToken<Map<String, Object>>() {
						}.getType());
				basePacket.setBody(retMap);

				if (res1.getPayload() != null && !res1.getPayload().toString().equals("")) {// 判断payload是否有值
					
			        JSONObject myjsobject = new JSONObject(value);
			        try{
			        	JSONObject jsobg = myjsobject.getJSONObject("payload");
			    		basePacket.setPayloadres(jsobg);
			        }catch (Exception e) {
			            JSONArray jsarray = myjsobject.getJSONArray("payload");
			            basePacket.setPayloadres(jsarray);
					}

				}

			} else {
				String error = "";
				// The error text falls back from errorMessage to error, then to an empty string.
				error = res1.getErrorMessage() == null ? res1.getError() == null ? ""
						: res1.getError()
						: res1.getErrorMessage();
				response.onError(error);
			}

		} catch (Exception e) {
			// Malformed JSON or a null parse result lands here. The fresh packet is returned with
			// a null payload, which GetJson then reports as an empty payload.
			Writer.Say("BasicController", e.toString());
		}

		return basePacket;

	}

}
