/*
 * Holds app-wide settings and mutable state as static fields: service endpoints, preference key
 * names, file name parts, session values, screen scale values and caches keyed by car type. The
 * helpers build keys by prefixing currentCarType, and getResVehicle looks up the cache with that
 * same key, so currentCarType has to be set before they give per-car results. The class is
 * abstract and has only static members, so it is used without an instance.
 */
package com.telnedex.iCar.saicmobile;

import android.graphics.Bitmap;
import android.os.Environment;

import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleHotspot;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseConfig {
	public static boolean  enter = false;
	public final static  String baseServiceUrl="http://service-a.example:8080/icarapp/icar";
	public static final String BASE_URL = "http://service-a.example:8080/icarapp/icar";
	public final static  String UPDATEURL="http://service-a.example:8080/icarapp/appstore";
	public final static  String USERURL="https://service-a.example/icarapp/user";
	public static final String CARMODEL_URL = "http://service-a.example:8080/icarapp/icar/dw/";
	public static final String CAR = "\u8363\u5a01";
	public static final String printUrl = ":8080/icarapp/print?";
	public static final String res = "resVihicle";
	public static final String FILE_ROTATE360INSIDE = "rotate360_inside";
	public static final String FILE_ROTATE360OUTSIDE = "rotate360_outside";
	public static final String FILE_BASE = "base";
	public static final String FILE_VIDEODOWNLOAD = "video";
	public static final String ROTATE_INSIDE_VERSION = "ROTATE_INSIDE_VERSION";
	public static final String ROTATE_INSIDE_SIZE = "ROTATE_INSIDE_SIZE";
	public static final String ROTATE_OUTSIDE_VERSION = "TOTATE_OUTSIDE_VERSION";
	public static final String ROTATE_OUTSIDE_SIZE = "TOTATE_OUTSIDE_SIZE";
	public static final String VIDEO_VERSION = "VIDEO_VERSION";
	public static final String VIDEO_DOWNED = "VIDEO_DOWNED";
	public static String shangeXianLast="1500000";
	public static int timecount = 10;
	public static String appversion;
	public static String ostype = "ios";
	public static String osversion;
	public static String osmodel;
	public static String udid;
	public static String account;
	public static String cellPhone;
	public static String modeName;
	public static String carName;
	public static String password;
	public static boolean ISFRIST;
	public static String flag;
	public static String updateInfo;
	public static String TAG = "icar";
	public static boolean Ipad=true;
	
	public static float wScale ;
	public static float hScale ;
	public static int width ;
	public static int height ;
	/**
	 * Computed once at class load from the external storage directory, with a trailing slash so
	 * file names can be appended directly.
	 */
	public static  String imgPath= Environment.getExternalStorageDirectory().getPath() + "/GalleryImage/";
	/**语音描述开关*/
	public static boolean canSay = true;
	public static boolean exsitVS;//是否存在虚车身
	public static int selectIndex;//二级界面进入三级界面时，需要选中的集版数据的位置
	public static int msgIndex;//三级界面删除的消息，需要告知二级界面点击下标
	
	public static int liner_color;//下拉列表颜色的背景色
	
	public static int loadprogress = 0;//加载的进度，0为未开始
	
	public static int wm_hight;
	public static int wm_wight;
	
	/**下拉列表对话框的高、宽两个参数*/
	public static int dg_hight;
	public static int dg_width;
	
	/**车模照片路径*/
	public static String picturePath;
	
	/**
	 * Hotspot lists per key for the inside and outside views; the references are final and only
	 * their contents change.
	 */
	public static final HashMap<String, ArrayList<ResVehicleHotspot>> insidePositions = new HashMap<String, ArrayList<ResVehicleHotspot>>();
	public static final HashMap<String, ArrayList<ResVehicleHotspot>> ousidePosition = new HashMap<String, ArrayList<ResVehicleHotspot>>();
	/**
	 * carType and carId each hold five entries, so one index fits both arrays.
	 */
	public static final String[] carType = new String[] { "荣威350", "荣威550", "荣威750", "荣威950","荣威W5" };
	public static final String[] carId = new String[] { "6", "5", "7","8","9" };
	public static HashMap<String, ResVehicle> ResVehicleMap = new HashMap<String, ResVehicle>();
	public static String currentCarType = "";
	public static String ROTATE_INSIDE_COLOR = "";// 内饰颜色图片
	public static HashMap<String, Long> carVerson = new HashMap<String, Long>();
	public static long colorId = 0L;//外观颜色ID
	public static long vehicleId = 0L;//车ID
	/**
	 * Example: (5, 12, 1) gives ROTATE360_URL followed by "vehicleId=5&color=12&outside=1".
	 */
	public static String getRotate360Side(long caXId,long carColorId,long outisde){
		return ROTATE360_URL+"vehicleId="+caXId+"&color="+carColorId+"&outside="+outisde;
	}
	
	/**
	 * Joins with an underscore: "6" and "base" give "6_base"; with the initial empty
	 * currentCarType the result is "_base".
	 */
	public static String getShareDataPath(String fileName){
		return currentCarType+"_"+fileName;
		
	}
	
	public static String getCurrentCarColor(String carType,String carModle){
		return currentCarType+"_"+carType+"_"+carModle;
	}
	
	/**
	 * Returns null when ResVehicleMap has no entry for currentCarType, including while the map is
	 * still empty.
	 */
	public static ResVehicle getResVehicle(){
		return ResVehicleMap.get(currentCarType);
	}
	
	/**
	 * A compile-time constant built from BASE_URL, so getRotate360Side can use it above its
	 * declaration.
	 */
	public final static String ROTATE360_URL = BASE_URL + "/dw360?";
	
	public static ArrayList<Bitmap> plHotspots = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> insideBitmaps = new ArrayList<Bitmap>();//存放汽车内饰图片
	public static  String insideBitmapUrl = "";
	public static String POSTERROR = "网络异常";

	
}
