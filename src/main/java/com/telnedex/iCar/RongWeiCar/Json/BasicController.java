/*
 * Turns a raw JSON response string into a BasePacket. When the result flag is true, the decoded
 * map becomes the body and the "payload" value is stored as an org.json object or array. Otherwise
 * the error text goes to the Response callback. A packet is returned in every case, and any
 * exception is swallowed, which leaves its payload null.
 */
package com.telnedex.iCar.RongWeiCar.Json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnedex.iCar.RongWeiCar.utils.Writer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicController {

    private static Gson gson = null;

    /**
     * 解析响应数据，失败时通过 response 回调错误信息
     */
    public static BasePacket execute(String strJson, final Response response) {
        Writer.Say("BasicController",strJson);
        BasePacket resp = new BasePacket();

        try {

            gson = new Gson();

            Res res = gson.fromJson(strJson, Res.class);

            if (res.isResult()) {

                Map<String, Object> retMap = gson.fromJson(strJson,
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                resp.setBody(retMap);

                // getJSONObject throws when the payload is an array, and the catch then reads it
                // as a JSONArray.
                if (res.getPayload() != null && !res.getPayload().toString().equals(""))
                {
                	JSONObject myjsobject = new JSONObject(strJson);
                	
					try
					{
						JSONObject jsobg = myjsobject.getJSONObject("payload"); 
						resp.setPayloadres(jsobg);
					} catch (Exception e)
					{
						JSONArray jsarray = myjsobject.getJSONArray("payload"); 
						resp.setPayloadres(jsarray);
					}
                }
            } else {
                // Falls back from the error message to the error field, then to an empty string.
                response.onError(res.getErrorMessage() == null ? (res.getError() == null ? "" : res.getError()) : res.getErrorMessage());
            }
        } catch (Exception e) {
        }

        return resp;
    }

    public interface Response {

        public void onError(String detail);
    }
}
