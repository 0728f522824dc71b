/*
 * Process-wide static configuration and shared state. It holds server URLs, device, screen and
 * account fields, the selected vehicle, hotspot maps and bitmap lists, and the string keys and
 * folder names used for cached content. The helpers build storage keys from currentCarType and
 * download URLs from IDs, so currentCarType should be set first. The class is abstract, so it
 * cannot be instantiated directly and is used through its static members.
 */
package com.telnedex.iCar.SAICCar;

import android.graphics.Bitmap;
import android.os.Environment;

import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleHotspot;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseConfig
{
    /**
     * ROTATE360_URL is built from this value, so changing it also moves the 360-rotation endpoint.
     */
    public static final String BASE_URL = "http://icar.example:8080/icarapp/icar";

    public  static String shangeXianLast="1500000";

    public  static int timecount=10;

    public static String ostype="android";

    public static String modeName,osmodel,osversion;

    public static int selectIndex,msgIndex;

    public static String udid,carName,appversion,cellPhone;

    public static int wm_wight,wm_hight,dg_width,dg_hight;

    public static String TAG="icar";

    public static boolean ISFRIST;

    public static String account,password,flag;

    public static int width,height,liner_color;

    public static boolean Ipad = true;

    public static boolean enter = false;

    public static float wScale,hScale;

    /**
     * This is evaluated once, when the class loads: the external storage path followed by
     * "/GalleryImage/".
     */
    public static String imgPath = Environment.getExternalStorageDirectory()
            .getPath() + "/GalleryImage/";

    public static boolean canSay = false;

    public static int loadprogress = 0;

    public static String updateInfo;
    //车型内饰数据HashMap
    public final static HashMap<String, ArrayList<ResVehicleHotspot>> insidePositions = new HashMap<String, ArrayList<ResVehicleHotspot>>();

    //车型外观数据HashMap
    public final static HashMap<String, ArrayList<ResVehicleHotspot>> ousidePosition = new HashMap<String, ArrayList<ResVehicleHotspot>>();

    //车型类别
    public final static String[] carType = {"MG_GT", "MG_GS", "MG6", "MG5", "MG3"};

    //车型ID
    public final static String[] carId = {"1", "10", "4", "3", "2"};

    //车型详情
    public static HashMap<String, ResVehicle> ResVehicleMap = new HashMap<String, ResVehicle>();

    //当前车辆名称
    public static String currentCarType = "";

    //当前车辆颜色
    public static String ROTATE_INSIDE_COLOR = "";

    //车辆版本数
    public static HashMap<String, Long> carVerson = new HashMap<String, Long>();

    //颜色ID
    public static long colorId = 0;

    //车型ID
    public static long vehicleId = 0;

    //热点图片
    public static ArrayList<Bitmap> plHotspots = new ArrayList<Bitmap>();

    //内饰
    public static ArrayList<Bitmap> insideBitmaps = new ArrayList<Bitmap>();
    public static String insideBitmapUrl = "";

    /**
     * This is the same prefix that WelcomeActivity puts before a vehicle name when it caches that
     * vehicle's JSON.
     */
    public static final String res = "resVihicle";

    /**
     * The string values, not the constant names, are the keys that get stored. Changing a value
     * loses access to entries saved under the old one.
     */
    public static final String VIDEO_DOWNED = "VIDEO_DOWNED";
    public static final String ROTATE_OUTSIDE_VERSION = "TOTATE_OUTSIDE_VERSION";
    public static final String ROTATE_OUTSIDE_SIZE = "TOTATE_OUTSIDE_SIZE";
    public static final String ROTATE_INSIDE_VERSION = "ROTATE_INSIDE_VERSION";
    public static final String ROTATE_INSIDE_SIZE = "ROTATE_INSIDE_SIZE";
    public static final String VIDEO_VERSION = "VIDEO_VERSION";
    /**
     * These are folder names for downloaded content, one each for video, base files and the
     * outside and inside 360-degree views.
     */
    public static final String FILE_VIDEODOWNLOAD = "video";
    public static final String FILE_BASE = "base";
    public static final String FILE_ROTATE360OUTSIDE = "rotate360_outside";
    public static final String FILE_ROTATE360INSIDE = "rotate360_inside";
    public final static String CAR="荣威";

    public static String POSTERROR="网络异常";

    /**
     * Example: currentCarType "MG6" and belong "base" give "MG6_base". While currentCarType is
     * still "", the result is "_base".
     */
    public static String getShareDataPath(String belong)
    {
        return currentCarType + "_" + belong;
    }

    /**
     * Example: "MG6", "rotate360_inside" and "3" give "MG6_rotate360_inside_3".
     */
    public static String getCurrentCarColor(String belong, String path)
    {
        return currentCarType + "_" + belong + "_" + path;
    }

    public static ResVehicle getResVehicle()
    {
        // Returns null when no vehicle is stored under currentCarType, which includes its initial
        // "" value.
        return ResVehicleMap.get(currentCarType);
    }

    public static final String ROTATE360_URL = BASE_URL + "/dw360?";
    /**
     * This is a separate literal and is not derived from BASE_URL, so editing BASE_URL leaves it
     * unchanged.
     */
    public static final String CARMODEL_URL = "http://icar.example:8080/icarapp/icar/dw/";

    /**
     * ROTATE360_URL already ends in "?". For example, IDs 4, 2, 1 give BASE_URL +
     * "/dw360?vehicleId=4&color=2&outside=1".
     */
    public static String getRotate360Side(long VehicleId, long Color, long Outside)
    {
        return ROTATE360_URL + "vehicleId=" + VehicleId + "&color=" + Color + "&outside=" + Outside;
    }


}
