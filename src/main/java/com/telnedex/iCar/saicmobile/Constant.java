/*
 * Static values shared across the app: screen dimensions that stay 0 until assigned, service
 * endpoints, request parameters filled at runtime, and login state, all read and written directly
 * without an instance.
 */
package com.telnedex.iCar.saicmobile;

import android.graphics.Bitmap;

/**
 * 常量类，静态引用
 * 
 */
public class Constant {
	//屏幕高度
	public static int SCREEN_HEIGHT = 0;
	//屏幕宽度
	public static int SCREEN_WIDTH = 0;
	//整个矩形框的高度
	public static int CONTENT_HEIGHT = 0;
	
	
	public static final String URL_STRING = "http://203.0.113.10:8080/aisapp/ais";

	public static final String USERURL = "http://service-b.example:8080/icarapp/elearning";
	public static final String ApkURL = "http://service-b.example:8080/icarapp/appstore";//apk更新
	public static final String MDRURL = "http://service-b.example:8080/icarapp/mdr";

	public static final String baseServiceUrl="http://192.168.2.97:8080/icarapp/elearning";
	
	public static int timecount = 10;//接口请求时间
	
	//url后面的参数
	public static String appversion;
	public static String ostype="android";
	public static String osversion;
	public static String osmodel;
	public static String udid;
	public static String account;
	public static String password;
	public static String cellPhone;
	public static String userName;
	public static String  bundle_id;//apk升级字段
	/**
	 * Starts false each time the process starts, since it is a plain static with no persistence.
	 */
	public static boolean isLogin = false;
	
	public static boolean canSay = false;
	public static Bitmap bp_head_portrait = null;
}
