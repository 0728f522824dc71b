/*
 * Holds app-wide settings as static fields: fixed service URLs and storage key names, plus mutable
 * state that any class can read and overwrite. That state includes credentials, device details,
 * the selected car type and cached vehicle data. The helper methods build strings and lookups from
 * currentCarType, so it must be set before they give car-specific results.
 */
package com.telnedex.iCar.RongWeiCar;

import android.graphics.Bitmap;
import android.os.Environment;

import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleHotspot;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseConfig {

	/**
	 * Base address for the main service; BASE_URL holds the same value under a second name.
	 */
	public static final String baseServiceUrl="http://icar.example:8080/icarapp/icar";
	
	public static final String BASE_URL=baseServiceUrl;

	public static final String USERURL="https://icar.example/icarapp/user";
	
	public static String account;//登录账号
	public static String password;//登录密码
	
	public static final String UPDATEURL = "http://icar.example:8080/icarapp/appstore";
	/**
	 * 版本号
	 *
	 */
	public static String appversion;
	/**
	 * 手机操作系统型号 Samsung SM-G900x
	 *
	 */
	public static String osmodel;
	/**
	 * 手机操作系统版本 4.4.4
	 *
	 */
	public static String osversion;
	/**
	 * 操作系统类型
	 *
	 */
	public static String ostype = "ios";
	
	/**
	 * 最新版本更新信息
	 *
	 */
	public static String updateInfo;
	//udid
	public static String udid;

	public static String TAG = "icar";

	/**
	 * 照片路径,用于绘图的照片保存
	 *
	 */
	public static String picturePath;
	//照片,图例之间的间距
	public static int liner_color;
	//当前第几张绘图图片保存的位置
	public static int msgIndex;

	//最后的向线距离
	public static String shangeXianLast="1500000";

	//响音量间隔
	public static int timecount = 10;

	/**
	 * 车类型名称 （正序）
	 *
	 */
	public static final String[] carType = {"荣威350","荣威550","荣威750","荣威950","荣威W5","荣威360"}; //正序
	/**
	 * 车Id （正序）
	 *
	 */
	public static final String[] carId = {"6","5","7","8","9","11"}; //正序
	//手机号
	public static String cellPhone;
	//车名
	public static String carName;
	//是不是iPad
	public static boolean Ipad = true;

	public static int width;

	public static int height;
	//车型
	public static String modeName;
	public static int selectIndex = 0;

	
	/**
	 * Vehicle data keyed by car type name; getResVehicle reads it with currentCarType as the key.
	 */
	public static HashMap<String,ResVehicle> ResVehicleMap = new HashMap<String,ResVehicle>();
	//当前车型
	public static String currentCarType = "";
	//车内视图图片大小
	public static final String ROTATE_INSIDE_SIZE="ROTATE_INSIDE_SIZE";
	//车外视图图片大小
	public static final String ROTATE_OUTSIDE_SIZE="TOTATE_OUTSIDE_SIZE";
	//车外视图版本号
	public static final String ROTATE_OUTSIDE_VERSION="TOTATE_OUTSIDE_VERSION";
	//车内视图版本号
	public static final String ROTATE_INSIDE_VERSION="ROTATE_INSIDE_VERSION";
	//图片分辨率
	public static String ROTATE_INSIDE_COLOR = "";
	//加载视图进度
	public static int loadprogress = 0;
	public final static String FILE_VIDEODOWNLOAD="video";
	public final static String VIDEO_VERSION="VIDEO_VERSION";
	public final static String VIDEO_DOWNED="VIDEO_DOWNED";
	
    public final static String CARMODEL_URL="http://icar.example:8080/icarapp/icar/dw/";
	public final static String CAR = "荣威";
	public final static String FILE_BASE="base";
	public final static String res = "resVihicle";
	
	public final static String FILE_ROTATE360OUTSIDE="rotate360_outside";
	public final static String FILE_ROTATE360INSIDE="rotate360_inside";
	/**
	 * Ends with a question mark, so getRotate360Side appends its query parameters directly.
	 */
	public final static String ROTATE360_URL = "http://icar.example:8080/icarapp/icar/dw360?";

	//车内、车外热点
	public static final HashMap<String,ArrayList<ResVehicleHotspot>> insidePositions = new HashMap<String,ArrayList<ResVehicleHotspot>>(); 
	/**
	 * Final only fixes the map references; their hotspot lists can still be added, replaced or
	 * cleared at runtime.
	 */
	public static final HashMap<String,ArrayList<ResVehicleHotspot>> ousidePosition = new HashMap<String,ArrayList<ResVehicleHotspot>>(); 


	public static HashMap<String,Long> carVerson = new HashMap<String,Long>();
	/**
	 * colorId and vehicleId start at zero and are plain statics, so they hold whatever selection
	 * was last stored.
	 */
	public static long colorId=0;
	public static long vehicleId=0;
	public static String flag;
	//logo外图标图片
	public static ArrayList<Bitmap> plHotspots = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> insideBitmaps = new ArrayList<Bitmap>();
	//内图片
	public static String insideBitmapUrl = "";
	// 保存当前截屏的图片的位置   该路径不固定
	public static String imgPath = Environment.getExternalStorageDirectory().getPath()+"/GalleryImage/";
	/**
	 * 引导界面是否第一次加载
	 */
	public static boolean 	ISFRIST = false;

	/**
	 * Both scale factors are 0.0f until assigned, so multiplying by them before that gives zero.
	 */
	public static float 	wScale;
	public static float 	hScale;

	public static int 	dg_hight;
	public static int 	dg_width;
	//图片尺寸此尺寸
	public static int wm_wight;
	public static int wm_hight;

	//判断文字说明是否存在VS
	public static boolean exsitVS = false;
	//判断是否允许发言
	public static boolean canSay = false;

	//网络异常
	public static String POSTERROR = "网络异常";

	//打印连接
	public static final String printUrl = ":8080/icarapp/print?";

	public static boolean enter = false;
	
	/**
	 * Joins the three numbers unencoded into the query; the side argument is sent as the outside
	 * parameter.
	 */
	public static String getRotate360Side(long vehicleId,long color,long side){
		//？vehicleId=9&color=1120&outside=18
		return ROTATE360_URL + "vehicleId="+vehicleId+"&color="+color+"&outside="+side;
	}
	
	//获取共享数据路径
	public static String getShareDataPath(String path){
		// Prefixes the path with the current car type and an underscore, e.g. type A and path x
		// give A_x.
		return BaseConfig.currentCarType +"_"+ path;
	}
	
	/**
	 * Chains three parts with underscores, so type A, flag in and file red give A_in_red.
	 */
	public static String getCurrentCarColor(String flag,String colorFile){
		return BaseConfig.currentCarType +"_"+ flag+"_"+colorFile;
	}

	//获取当前车型
	public static ResVehicle getResVehicle(){
    	// Returns null when ResVehicleMap holds no entry under the current car type, so callers
    	// must handle a missing vehicle.
    	return ResVehicleMap.get(BaseConfig.currentCarType);
	}
}
