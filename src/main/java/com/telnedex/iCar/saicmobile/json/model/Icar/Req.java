/*
 * Envelope for a JSON request: account, timestamps, digest, device and app details, and a payload
 * that is itself JSON text. The main method shows this by nesting a Parameter's JSON inside
 * payload and printing the whole Req with Gson.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import com.google.gson.Gson;

public class Req {

	/**
	 * A primitive that defaults to 0, so it is always serialized, unlike the String fields, which
	 * stay null until set.
	 */
	private long t1 = 0 ;
	private String ts;
	private String account;
	/**
	 * Holds JSON that is already encoded, not an object, so a receiver has to parse it a second
	 * time.
	 */
	private String payload;
	private String udid;
	private String bundle_id;
	private String company;
	private String digest;
	
	private String ostype;
	private String osmodel;
	private String osversion;
	private String appversion;
	
	private String mudid;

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
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getUdid() {
		return udid;
	}


	public void setUdid(String udid) {
		this.udid = udid;
	}


	public String getOstype() {
		return ostype;
	}


	public void setOstype(String ostype) {
		this.ostype = ostype;
	}



	public String getOsmodel() {
		return osmodel;
	}


	public void setOsmodel(String osmodel) {
		this.osmodel = osmodel;
	}


	public String getOsversion() {
		return osversion;
	}


	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}


	public String getAppversion() {
		return appversion;
	}


	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getMudid() {
		return mudid;
	}
	public void setMudid(String mudid) {
		this.mudid = mudid;
	}


	/**
	 * With Gson's defaults, the null fields ts, udid, bundle_id and company are left out of the
	 * printed JSON and t1 prints as 0. Payload appears as one escaped string, not as a nested
	 * object.
	 */
	public static void main(String[] args) {
		Gson gson = new Gson();
		Req req = new Req();
		req.setAccount("abcd");
		req.setAppversion("v12");
		req.setDigest("sdafasdfasd");
		req.setMudid("123212132123");
		req.setOsmodel("MODELD");
		req.setOstype("ios");
		req.setOsversion("7.0");
		Parameter p = new Parameter();
		p.setCmd("ListApp");
		req.setPayload(gson.toJson(p));
		System.out.println(gson.toJson(req));

	}


	public String getBundle_id() {
		return bundle_id;
	}


	/**
	 * The parameter is named app_bundle_id but is stored in bundle_id.
	 */
	public void setBundle_id(String app_bundle_id) {
		this.bundle_id = app_bundle_id;
	}


	public String getCompany() {
		return company;
	}


	public void setCompany(String company) {
		this.company = company;
	}

}
