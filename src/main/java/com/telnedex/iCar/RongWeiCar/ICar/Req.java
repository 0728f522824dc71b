/*
 * A request envelope. It carries client device and app fields, an account, a digest, the
 * timestamps ts and t1, and a payload string. The payload holds a separately serialised Parameter,
 * so the command sits in a JSON string nested inside the outer JSON object. main demonstrates this
 * with Gson: it fills a sample envelope, puts the JSON of a Parameter with cmd "ListApp" into
 * payload and prints the whole envelope. Gson leaves out null fields by default, so the unset ts,
 * udid, bundle_id and company are absent from that output. t1 still appears as 0.
 */
package com.telnedex.iCar.RongWeiCar.ICar;

import com.google.gson.Gson;

public class Req {
	private String ts;
	/**
	 * Primitive long with default 0, so it is always present in Gson output even when never set,
	 * unlike the nullable String fields.
	 */
	private long t1 = 0;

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

	private String account;
	/**
	 * Holds already-serialised JSON text, not an object; callers must serialise the Parameter
	 * first.
	 */
	private String payload;

	private String digest;

	private String udid;
	private String ostype;
	private String osmodel;
	private String osversion;
	private String appversion;
	private String mudid;
	private String bundle_id;
	private String company;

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
	 * Demo entry point only; it sends nothing and just prints the nested JSON layout.
	 */
	public static void main(String[] args) {

		Gson gson = new Gson();
		Req t = new Req();
		t.setAccount("abcd");
		t.setAppversion("v12");
		t.setDigest("sdafasdfasd");
		t.setMudid("123212132123");
		t.setOsmodel("MODELD");
		t.setOstype("ios");
		t.setOsversion("7.0");

		Parameter p = new Parameter();
		p.setCmd("ListApp");

		// Serialising p first makes payload a JSON string, which Gson then escapes again inside
		// the outer object, e.g. "payload":"{\"cmd\":\"ListApp\"...}".
		t.setPayload(gson.toJson(p));

		System.out.println(gson.toJson(t));

	}

	public String getBundle_id() {
		return bundle_id;
	}

	/**
	 * The parameter is named app_bundle_id but fills bundle_id, the name Gson uses for the JSON
	 * key.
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
