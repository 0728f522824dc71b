/*
 * Login request parameters that extend Parameter with an account string and a password string
 * named as an MD5 value.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

import com.telnedex.iCar.SAICCar.ICar.Parameter;

/**
 * 登录
 *
 */
public class ReqLogin extends Parameter {
    String account;
    String md5pw;

    public String getMd5pw() {
        return md5pw;
    }

    public void setMd5pw(String md5pw) {
        this.md5pw = md5pw;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
