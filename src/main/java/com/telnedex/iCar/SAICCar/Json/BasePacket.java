/*
 * Builds the JSON request envelope sent to the server, and also holds parsed replies. The
 * constructor fills a map of header fields from BaseConfig and the clock. setPayload serializes
 * the request object into that map under "payload" and rebuilds postData, a single "req" form
 * field holding the whole map as JSON. For replies, BasicController swaps in the parsed map with
 * setBody and stores the payload with setPayloadres.
 */
package com.telnedex.iCar.SAICCar.Json;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.google.gson.Gson;
import com.telnedex.iCar.SAICCar.BaseConfig;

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
	private List<NameValuePair> postData = null;
	private Object payload = null;
	protected Gson gson = new Gson();

	public BasePacket() {
		setBody(new HashMap<String, Object>());
		// ts and digest are the last two decimal digits of the clock as a string, 0 to 99:
		// 123456789 ms gives "89". The two reads happen at different instants, so they can differ.
		getBody().put("ts",
				System.currentTimeMillis() % 100 + "");
		getBody().put("t1", System.currentTimeMillis());
		// Header values are copied from BaseConfig when the packet is built, so later changes to
		// BaseConfig do not reach an existing packet.
		getBody().put("account", BaseConfig.account);
		getBody().put("gzip", false);
		getBody().put("digest", System.currentTimeMillis() % 100 + "");
		getBody().put("udid", BaseConfig.udid);
		getBody().put("mudid", "");
		getBody().put("ostype", BaseConfig.ostype);
		getBody().put("osmodel", BaseConfig.osmodel);
		getBody().put("osversion", BaseConfig.osversion);
		getBody().put("appversion", BaseConfig.appversion);
	}
	/**
	 * @return the payload
	 */
	public Object getPayload() {
		return payload;
	}
	/**
	 * @param payload
	 *            the payload to set
	 */
	public void setPayload(Object payload) {
		this.payload = payload;
		// The payload is stored in the body as a JSON string, so it is encoded twice inside req.
		// postData is then rebuilt so it includes the payload.
		getBody().put("payload", gson.toJson(payload));
		setPostData();
	}

	private Map<String, Object> body;
	/**
	 * @return the body
	 */
	public Map<String, Object> getBody() {
		return body;
	}



	/**
	 * @param body the body to set
	 */
	public void setBody(Map<String, Object> body) {
		this.body = body;
	}

	/**
	 * Used for replies: it stores the object as-is, without writing it into body or rebuilding
	 * postData.
	 */
	public void setPayloadres(Object payload) {
		this.payload = payload;
	}
	public String toJson(){
		return gson.toJson(getBody());
	}
	/**
	 * @return the postData
	 */
	public List<NameValuePair> getPostData() {
		return postData;
	}
	/**
	 * 用当前body的json生成postData
	 */
	public void setPostData() {
		// This is a snapshot; later edits to body are not reflected until this is called again.
		postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("req", toJson()));
	}
	public String getErrorstr() {
		// Prefers errorstr over error, and returns an empty string when neither key is present.
		return getBody().containsKey("errorstr") ? getBody().get("errorstr")
				.toString() : getBody().containsKey("error") ? getBody().get(
						"error").toString() : "";
	}

	/**
	 * 返回md5的数据（MessageDigest）的Base64编码，出错时返回空串
	 * 
	 * @param s
	 * @param key
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	private String Base64code(String s, String key) {
		s = s + key;
		String md5 = "";
		// md5加密方式添加下面方法
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return md5;
		}// 获得MD5摘要算法的 MessageDigest 对象

		md.reset();// 重置此摘要。
		try {
			md.update(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return md5;
		}// 使用指定的字节 update 摘要。
		byte[] b = md.digest();// 通过执行诸如填充之类的最终操作完成哈希计算。
		String enc = makeString(b);
		md5 = Base64.encodeToString(enc.getBytes(), Base64.DEFAULT);

		return md5;
	}

	private String makeString(byte[] bs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			sb.append(String.format("%02x", bs[i]));
		}
		return sb.toString();
	}
	/**
	 * 得到Post then get
	 */
	public String getPostUrl(String url) {
		// Appends the body JSON verbatim as the req query value; GetJson uses this only for
		// logging and for onResult.
		return url+"?req="+gson.toJson(getBody());
	}
}
