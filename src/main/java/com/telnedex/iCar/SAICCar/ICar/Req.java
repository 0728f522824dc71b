/*
 * A request envelope meant to be turned into JSON with Gson. It holds an account, a timestamp
 * string, a payload, a digest, device, OS and app identifiers, and bundle and company strings. The
 * payload is a String, so the command parameters are serialized on their own first and then
 * embedded as text. main is a standalone demo that fills sample values and prints the resulting
 * JSON.
 */
package com.telnedex.iCar.SAICCar.ICar;

import com.google.gson.Gson;

/**
 * 请求的基本Bean
 *
 */
public class Req {
    private String ts;
    private String account;
    private String payload;
    private String digest;
    private String udid;
    private String ostype;
    private String osmodel;
    private String osversion;
    private String appversion;
    private String mudid;
    /**
     * A primitive long, so it is never null and Gson writes 0 when it is unset, while Gson leaves
     * unset String fields out of its output by default.
     */
    private long t1 = 0L;
    private String bundle_id;
    private String company;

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
        // The Parameter becomes a JSON string first, so the printed output holds the payload as an
        // escaped string inside the outer object, not as a nested object.
        req.setPayload(gson.toJson(p));
        System.out.println(gson.toJson(req));

    }

    public String getBundle_id() {
        return bundle_id;
    }

    /**
     * The argument is named app_bundle_id but is stored in bundle_id, and Gson uses that field
     * name as the JSON key.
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
