/*
 * Turns a raw response string into a BasePacket: the server's map becomes the body, and the
 * payload becomes a JSONObject or JSONArray.
 */
package com.telnedex.iCar.saicmobile.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicController {

	private static Gson gson=null;
	 
	
	public interface Response {
		public void onError(String error);
	}

	public static BasePacket execute(String responseStr, Response response){
		BasePacket basePacket = new BasePacket();

		try {		
			gson=new Gson();
			Res res=  gson.fromJson(responseStr,Res.class) ;
			// If result is false, the error text goes to response.onError. With a null handler,
			// the exception is caught below.
			if(res.isResult()) {
				Map<String, Object> retMap=gson.fromJson(responseStr,
						new TypeToken<Map<String, Object>>() {}.getType());
				basePacket.setBody(retMap);
				// Tries an object first and falls back to an array.
				if(res.getPayload()!=null && !res.getPayload().toString().equals("") ) {	
					JSONObject myjsobject = new JSONObject(responseStr);
					try {
						JSONObject jsobg = myjsobject.getJSONObject("payload");
						basePacket.setPayloadres(jsobg);
					}
					catch(Exception e){
						JSONArray jsarray = myjsobject.getJSONArray("payload");
						basePacket.setPayloadres(jsarray);
					}
				}	
	    }
			else{
					// Message priority is errorMessage, then error, then "".
					response.onError(res.getErrorMessage()==null?(res.getError()==null?"":res.getError()):res.getErrorMessage());
			}
		} catch (Exception e) {
			// 解析失败时返回当前的包
		}
		
		// Any parse failure returns the default request packet with no payload.
		return basePacket;

	}

}
