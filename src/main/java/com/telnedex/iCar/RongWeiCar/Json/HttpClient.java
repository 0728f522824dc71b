package com.telnedex.iCar.RongWeiCar.Json;

/**
 * Posts a Roewe request envelope as a form and returns the reply body; null when the request fails.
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
