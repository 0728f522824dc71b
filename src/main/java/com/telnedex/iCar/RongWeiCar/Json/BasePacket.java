/*
 * Builds the request envelope for the server: a map prefilled with request metadata and device
 * fields, to which setPayload adds the serialized request object and then renders the whole map as
 * one "req" form pair. getPostData stays null until setPayload runs, and it reflects the body only
 * as it stood at that call. BasicController reuses the type for replies by swapping in the decoded
 * response map and storing the parsed payload through setPayloadres.
 */
package com.telnedex.iCar.RongWeiCar.Json;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.google.gson.Gson;
import com.telnedex.iCar.RongWeiCar.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BasePacket {

	 
		
		/**
		 * BaseConfig is read at construction, so account and udid must be set before a packet is
		 * built. "ts" and "digest" hold the millisecond clock modulo 100 as text, so 123456 gives
		 * "56"; "t1" holds the full value.
		 */
		public BasePacket() {
			this.setBody(new HashMap<String, Object>());
			this.getBody().put("ts", System.currentTimeMillis() % 100 + "");
			this.getBody().put("t1", System.currentTimeMillis());
			this.getBody().put("account", BaseConfig.account);
			this.getBody().put("gzip", false);
			this.getBody().put("digest", System.currentTimeMillis() % 100 + "");
			this.getBody().put("udid", BaseConfig.udid);// 设备UUID
			this.getBody().put("mudid", "");
			this.getBody().put("ostype", BaseConfig.ostype);// 设备类型
			this.getBody().put("osmodel", "iPhone");
			this.getBody().put("osversion", "8.1.1");
		}
		
		private List<NameValuePair> postData = null;
		
		protected Gson gson = new Gson();
		private Map<String, Object> body;
		private Object payload = null;

		public Object getPayload() {
			return payload;
		}

		/**
		 * set payload
		 * 
		 * @param obj
		 */
		public void setPayload(Object obj) {
			this.payload = obj;

			// Stored as a JSON string, so the payload appears escaped inside the outer JSON rather
			// than as a nested object.
			String payload = gson.toJson(obj);
			this.getBody().put("payload", payload);
			// Must follow the put above so the "req" pair carries the payload.
			setPostData();
		}

		public Map<String, Object> getBody() {
			return body;
		}

		public void setBody(Map<String, Object> body) {
			this.body = body;
		}

		public void setPayloadres(Object obj) {
			this.payload = obj;
		}

		/**
		 * body to json
		 */
		public String toJson() {
			
			return gson.toJson(this.getBody());
		}

		public List<NameValuePair> getPostData() {
			return postData;
		}

		/**
		 * Replaces the list with a single "req" pair; later body changes only show up after
		 * another call.
		 */
		public void setPostData() {
			this.postData = new ArrayList<NameValuePair>();
			this.postData.add(new BasicNameValuePair("req", toJson()));
		}

		/**
		 * Prefers "errorstr", then "error", and returns an empty string when neither key exists.
		 */
		public String getErrorstr()
		{
			if (this.getBody().containsKey("errorstr"))
			{
				return this.getBody().get("errorstr").toString();
			}
			
			if (this.getBody().containsKey("error"))
			{
				return this.getBody().get("error").toString();
			}
			
			return "";
		}

		@SuppressLint("NewApi")
		private String Base64code(String req, String key) {
			String digest = req + key;

			MessageDigest currentAlgorithm = null;
			
			String digest_base64 = "";
			try {
				currentAlgorithm = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e1) {
				return digest_base64;
			}
			currentAlgorithm.reset();
			
			try {
				currentAlgorithm.update(digest.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return digest_base64;
			}
			
			byte digest_md5_0[] = currentAlgorithm.digest();
			String digest_md5 = makeString(digest_md5_0);
			
			digest_base64 = Base64.encodeToString(digest_md5.getBytes(), Base64.DEFAULT);

			return digest_base64;
		}

		private String makeString(byte result[]) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < result.length; i++) {
				sb.append(String.format("%02x", result[i]));
			}
			return sb.toString();
		}
		
		
		/**
		 * The body JSON, payload included, is appended as is; GetJson passes this string to
		 * onResult.
		 */
		public String getPostUrl(String actionUrl)
		{
			return actionUrl + "?req=" + gson.toJson(this.getBody());
		}
}
