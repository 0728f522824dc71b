package com.telnedex.iCar.SAICCar.Json;

/**
 * Posts a request envelope as the form field req and returns the reply body, null when the
 * request fails; the post itself is saicmobile's HttpClient.postForm.
 */
public class HttpClient {
	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	public String postRequest(String url, BasePacket packet) {
		return com.telnedex.iCar.saicmobile.json.HttpClient.postForm(url, packet.getPostData());
	}
}
