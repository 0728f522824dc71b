/*
 * A smaller envelope than Req: account, two timestamp fields, a payload string, a gzip flag and a
 * digest, with no device details.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class Request {

	private long t1 = 0 ;
	private String ts;
	private String account;//用户登录账户
	private String payload;
	/**
	 * Defaults to false. Because it is a primitive boolean, its getter takes the JavaBean form
	 * isGzip.
	 */
	private boolean gzip = false;
	private String digest;//加密敏感信息,用来求证
	
	
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public long getT1() {
		return t1;
	}
	public void setT1(long t1) {
		this.t1 = t1;
	}

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
 	public boolean isGzip() {
		return gzip;
	}
	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}

	
}
