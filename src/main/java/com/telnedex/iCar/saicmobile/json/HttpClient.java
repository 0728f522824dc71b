/*
 * Sends form fields as a URL-encoded UTF-8 POST and returns the reply body as text. postRequest
 * takes the fields from the packet and hands them to postForm, which returns null on any non-200
 * status or exception and disconnects in every case.
 */
package com.telnedex.iCar.saicmobile.json;

import com.telnedex.iCar.saicmobile.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a request envelope as a form and returns the reply body; null when the request fails.
 */
public class HttpClient {
	/**
	 * This is the only state; postForm is static and keeps nothing between calls.
	 */
	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	public String postRequest(String url, BasePacket packet) {
		return postForm(url, packet.getPostData());
	}

	/** The form POST itself, with Constant.timecount seconds as its time-out. */
	public static String postForm(String url, List<NameValuePair> data) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : data) {
				// Puts '&' only between pairs, so two pairs give a=1&b=2 and an empty list gives
				// an empty body.
				if (form.length() > 0) {
					form.append('&');
				}
				// A null name or value makes encode throw, and the catch turns that into a null
				// result.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Converts seconds to milliseconds, e.g. 30 becomes 30000.
			conn.setConnectTimeout(Constant.timecount * 1000);
			conn.setReadTimeout(Constant.timecount * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
