/*
 * Builds the request envelope and also holds parsed responses. The constructor fills a map with
 * clock, account and device fields. setPayload adds the caller's object as JSON and rebuilds the
 * form data. toJson and getPostUrl serialize the whole map. Account and device values are copied
 * from Constant at construction, so SetDeviceInfo must run first for udid and appversion to be
 * set.
 */
package com.telnedex.iCar.saicmobile.json;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.google.gson.Gson;
import com.telnedex.iCar.saicmobile.Constant;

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

	private Map<String, Object> body;
	private List<NameValuePair> postData = null;
	private Object payload = null;
	protected Gson gson;

	public BasePacket() {
		gson = new Gson();
		setBody(new HashMap<String, Object>());
		// Last two digits of the clock as a string; for example, 1700000001234 ms gives "34".
		// digest below reads the clock again, so it can differ if the value crosses a boundary
		// between the calls.
		getBody().put("ts", System.currentTimeMillis() % 100 + "");
		getBody().put("t1", System.currentTimeMillis());// 现在时间
		getBody().put("account", Constant.account);
		getBody().put("gzip", false);
		getBody().put("digest", System.currentTimeMillis() % 100 + "");// 目前设为与ts一样
		getBody().put("udid", Constant.udid);// 设备唯一ID
		getBody().put("mudid", "");
		getBody().put("ostype", Constant.ostype);// 操作系统ID
		getBody().put("osmodel", android.os.Build.MODEL); // 手机型号
		getBody().put("osversion", android.os.Build.VERSION.RELEASE);// 操作系统版本
		getBody().put("appversion", Constant.appversion);// 应用版本号
		getBody().put("bundle_id", Constant.bundle_id);// 包名
	}
	
	// out参数
	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
		// The payload is stored as a nested JSON string, not as an object. postData is rebuilt
		// here because it is only a snapshot of toJson.
		getBody().put("payload", gson.toJson(payload));
		setPostData();
	}

	public Map<String, Object> getBody() {
		return body;
	}

	public void setBody(Map<String, Object> body) {
		this.body = body;
	}

	// 内部使用out
	public void setPayloadres(Object payload) {
		this.payload = payload;
	}

	public String toJson() {
		return gson.toJson(getBody());
	}

	public List<NameValuePair> getPostData() {
		return postData;
	}

	/**
	 * Takes a snapshot, so body changes made later are not sent until this runs again.
	 */
	public void setPostData() {
		postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("req", toJson()));
	}

	// errorstr
	public String getErrorstr() {
		String str = "";
		// errorstr takes priority over error, and the method returns "" when neither key exists.
		if (getBody().containsKey("errorstr")) {
			str = getBody().get("errorstr").toString();
		} else if (getBody().containsKey("error")) {
			str = getBody().get("error").toString();
		}

		return str;
	}

	@SuppressLint("NewApi")
	private String Base64code(String request, String password) {
		String code = "";
		String md5Str = request + password;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return code;
		}
		md5.reset();
		try {
			md5.update(md5Str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			return code;
		}

		// 获得摘要


		byte[] b = md5.digest();
		String strDigest= makeString(b);
		code = Base64.encodeToString(strDigest.getBytes(), Base64.DEFAULT);
		return code;
	}
	private String makeString(byte[] b) {
		// 创建一个缓冲区以构造摘要的字符串
		StringBuffer strBuf = new StringBuffer();
		// 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
		for (int i = 0; i < b.length; i++) {
			// %02x keeps leading zeros and prints negative bytes unsigned, so a 16-byte digest
			// always gives 32 characters.
			strBuf.append(String.format("%02x",b[i]));
		}
		// 返回字符串
		return strBuf.toString();
	}

	public String getPostUrl(String url) {
		// The body JSON is appended without URL encoding, so the result is a readable string;
		// GetJson logs it and passes it to callbacks.
		return url + "?req=" + gson.toJson(getBody());

	}

}
