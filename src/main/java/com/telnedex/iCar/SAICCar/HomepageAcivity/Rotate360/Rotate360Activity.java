/*
 * Shows a vehicle's exterior as a 36-frame turntable that the user turns by dragging, with
 * animated hotspot markers over each frame and a row of buttons for switching paint color. Vehicle
 * data comes from a Gson-parsed ResVehicle. Frame images are read from the download directory, or
 * first fetched and unpacked by FileDownLoader when the stored size or version for a color does
 * not match, and are then decoded into the static bitMap keyed by frame index. doWork loads a
 * first set, measures the frame, groups outside hotspots by degree in outSideHotMap, creates
 * enough markers for the busiest frame and installs the gesture detector; changeCarColor then
 * reloads frames for the chosen color. Bitmaps, marker views and the measured frame size are
 * static, so they outlive one instance and are recycled in init, clearCache and onDestroy.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.BaseData;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside.ImageActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Inside.RotateInSideActivity;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleColor;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleHotspot;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleMainshow;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleMainshowBackground;
import com.telnedex.iCar.SAICCar.imageView.CircleImageView;
import com.telnedex.iCar.SAICCar.utils.CustomProgress;
import com.telnedex.iCar.SAICCar.utils.FileDownLoader;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.SAICCar.utils.MyProgressBar;
import com.telnedex.iCar.SAICCar.utils.NetHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆外观360°展示
 */
public class Rotate360Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Width in pixels of the displayed frame bitmap, set in doWork.onPostExecute and used by
     * getRealX; frames from getBitmapData are 768 wide, so the scale term in getRealX is then 1.
     */
    private static float imgWidth;//图片的宽
    /**
     * Height in pixels of the displayed frame bitmap, used by getRealY; frames from getBitmapData
     * are 576 high.
     */
    private static float imgHigth;//图片的高
    private static float imgX = 0;//转换成手机分辨率下的坐标(X)
    private static float imgY = 0;//转换成手机分辨率下的坐标(Y)
    /**
     * Scratch reference used while recycling the entries of bitMap, set back to null after each
     * recycle.
     */
    private static Bitmap temBitmap = null;//临时存放BitMap
    /**
     * Holds the animation of the last marker created in addImgToViewGroup; each marker's own
     * animation is started there.
     */
    private static AnimationDrawable animationDrawable = null;//HotSpot动画
    private static Drawable draw = null;
    /**
     * Frame bitmaps keyed 0 to 35 in the order of strings; a key maps to null when its file could
     * not be decoded. Being static, the map still holds an earlier instance's bitmaps when a new
     * one starts, which init recycles.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Bitmap> bitMap = new HashMap<Integer, Bitmap>();// 存放图片
    /**
     * Marker ImageViews for hotspots: marker k shows hotspot k of the current frame, and the list
     * holds max markers, the count for the busiest frame.
     */
    private static List<View> views = new ArrayList<View>();
    /**
     * Largest number of hotspots on any one frame, from findHotToDegreeMax; addImgToViewGroup
     * creates this many markers and changeHotToDegree only moves them when a frame's count does
     * not exceed it.
     */
    private static int max = 0;
    private static int min = 0;
    /**
     * Checked and cleared in onStart so that the frames and markers are reloaded once on return;
     * nothing in this class sets it true.
     */
    public static boolean fromInside = false;//判断是否从Inside 跳转过来
    private RadioButton radioBtn_rotate;
    /**
     * Null until detectorGestureLode runs after frames load; onTouchEvent and dispatchTouchEvent
     * use default handling while it is null.
     */
    private GestureDetector detector;// 手势监测
    private ImageView imgview_360_outside;// 显示图片
    private MyProgressBar myProgressBar;// 显示解压进度条
    private ViewGroup viewGroup;
    private WindowManager manager;
    private SharedPreferences sPreferences;
    private boolean isfrist = false;//在onStop()中置为true
    Handler handler = new Handler();
    /**
     * Status texts shown in turn during a download, indexed by downIndex modulo the array length;
     * with one entry the text never changes.
     */
    String[] downString = {"正在下载"};
    int downIndex = 0;
    /**
     * Progress dialog on screen, taken from CustomProgress.dialog right after each
     * CustomProgress.show call; the load and download paths dismiss it when done or on failure.
     */
    CustomProgress view2 = null;
    /**
     * Full paths of the 36 frames, filled by getListFileData and decoded in this order by
     * listFileBitmap.
     */
    private List<String> strings = new ArrayList<String>();// 存放图片路径
    // 图片序号
    private int i = 0;
    // 设置用户滑动的最小距离
    private int verticalMinDistance = 20;
    // 设置滑动的最小速度
    private int minVelocity = 0;
    /**
     * getDegreeHotdex stores every one of its 36 keys, with an empty list when no hotspot has that
     * degree, which findHotToDegreeMax relies on when it reads them.
     */
    private Map<String, List<ResVehicleHotspot>> outSideHotMap = new HashMap<String, List<ResVehicleHotspot>>();
    //outSidehotMap 根据10度倍数增加Key ,value为对应角度的热点
    private int j = 0;
    private LinearLayout linerlayout;
    /**
     * Vehicle name from the "name" extra, forwarded to HotImgShowActivity as carName.
     */
    private String carName = null;
    private String NlastStr;
    private TextView message;
    private ImageView spinnerImageView;
    private AnimationDrawable drawable;
    private ProgressBar progressBarvision;
    private String newFilepath;
    Gson gson = new Gson();
    private Map<String, List<Long>> mapImgfromHot = new HashMap<String, List<Long>>();
    private ImageView imgGalleryBack;
    private LinearLayout colorGroup = null;
    /**
     * Name of the exterior color last chosen in changeCarColor; it names the subfolder under
     * rotate360_outside and is part of the preference keys for that color's size and version.
     */
    private String color = null;
    /**
     * The interior button, disabled while interior images are checked or downloaded and enabled
     * again on each completion or failure path.
     */
    View v = null;
    /**
     * Parsed in initDataBase from the JSON stored under "resVihicle" plus the current car type;
     * parsed again in onStart after a return.
     */
    ResVehicle resVehicle = null;
    /**
     * Exterior color position from the "mgPosition" preference; when empty initData loads nothing,
     * otherwise it must parse as an int index into the outside colors.
     */
    private String mgPosition = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icar_activity_homepage_rotate360);
        sPreferences = getSharedPreferences("frist_name", MODE_PRIVATE);
        mgPosition = sPreferences.getString("mgPosition", "");
        // initDataBase must come before initColorBtn, which builds buttons from resVehicle; init
        // must also come before it because init finds colorGroup, and initData runs last since its
        // task uses the image view found in init.
        initDataBase();//获取RES
        getIntentData();
        init();
        initColorBtn();//初始化Color颜色区
        initData();//初始化360°数据
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a return with fromInside set reloads; the flag is cleared first so a later onStart
        // does not reload again.
        if (fromInside) {
            fromInside = false;
            initDataBase();
            // The task reloads the default frames and hotspots, then its callback shows the
            // progress bar, closes the dialog and switches to the stored color when one exists.
            new doWork(new onPostExecute() {

                @Override
                public void onPostExecute() {
                    myProgressBar.setVisibility(View.VISIBLE);
                    view2.dismiss();
                    if (!"".equals(mgPosition)) {
                        changeCarColor(Integer.valueOf(mgPosition));
                    }
                }
            }).execute();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a stored position no frames are decoded and no gesture detector is installed.
        if (mgPosition != null && !"".equals(mgPosition)) {
            new doWork(new onPostExecute() {

                @Override
                public void onPostExecute() {
                    myProgressBar.setVisibility(View.VISIBLE);
                    view2.dismiss();
                    // changeCarColor either decodes this color's cached frames or downloads them,
                    // replacing the frames doWork just loaded.
                    changeCarColor(Integer.valueOf(mgPosition));
                }
            }).execute();
        }
    }

    private void getIntentData() {
        carName = getIntent().getStringExtra("name");
    }

    private void initDataBase() {
        // The stored JSON for the current car type is parsed into resVehicle, which every later
        // step reads.
        String data = BaseData.getInstance(this).getValue("resVihicle" + BaseConfig.currentCarType);
        resVehicle = gson.fromJson(data, ResVehicle.class);
    }

    /**
     * 找出各角度中最多的热点数量
     */
    private void findHotToDegreeMax() {
        // Must run after getDegreeHotdex, because each key read below has to be present or get
        // returns null.
        List<Integer> list = new ArrayList<Integer>();
        // Steps by two from 0 to 70, reading keys 10, 30, ... 710 as getDegreeHotdex fills them; max
        // ends as the largest hotspot count among those keys, and 0 when they are empty.
        for (int i = 0; i < 72; i++, i++) {
            list.add(outSideHotMap.get((i + 1) * 10 + "").size());
        }
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            Log.e("I" + i, "size" + String.valueOf(list.get(i)));
            if (list.get(i) > num) {
                num = list.get(i);
            }
        }
        // For example, counts of 0, 3 and 1 across frames leave max at 3.
        max = num;
        Log.e("msg", "msg--->" + max);
    }

    /**
     * 根据初始化时热点数量多少添加用于显示热点的ImageView
     */
    private void addImgToViewGroup(int max) {
        // Old markers are released and the static list emptied first, so the list ends with
        // exactly max markers; with 3 as the busiest count, three are made and frames with fewer
        // hotspots hide the rest.
        removeViewGroup(views);
        for (int i = 0; i < max; i++) {
            ImageView imgBtn = new ImageView(this);
            // Marker side is one fortieth of the screen width, 27 px on a 1080 px screen.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(BaseConfig.wm_wight / 40, BaseConfig.wm_wight / 40);
            imgBtn.setLayoutParams(layoutParam);
            views.add(imgBtn);
            imgBtn.setImageResource(R.drawable.icar_drawable);
            // The drawable must be an AnimationDrawable for this cast; each marker's animation
            // runs on its own.
            animationDrawable = (AnimationDrawable) imgBtn.getDrawable();
            animationDrawable.start();
        }
        Log.e("Oooooooooooooooooooooo", "oooooooo" + views.size());
    }

    /**
     * Moves and shows the markers for a frame index, binds each marker to its hotspot's image, and
     * hides markers beyond that frame's hotspot count.
     */
    private void changeHotToDegree(int degree) {
        if (views.size() == 0) {
            // A list emptied by removeViewGroup is refilled here before any index is read.
            addImgToViewGroup(max);
        }

        // degree is a frame index, not an angle; frame 0 reads key "10", frame 1 reads "30", and
        // so on.
        List<ResVehicleHotspot> hotspots = outSideHotMap.get(((degree * 2 + 1) * 10) + "");
        final List<Long> imgId = new ArrayList<Long>();
        // Null when the index has no key, for example index 36 reads "730", which getDegreeHotdex
        // never stores; the markers are then left as they were.
        if (hotspots != null) {
            Log.e("max" + max, "hotspots.size()" + hotspots.size());
            // Non-negative only when the frame has no more hotspots than there are markers,
            // keeping views.get(i) in range; otherwise nothing changes.
            int noChangeIndex = max - hotspots.size();
            if (noChangeIndex >= 0) {
                for (int i = 0; i < hotspots.size(); i++) {
                    ResVehicleHotspot hotspot = hotspots.get(i);
                    // The id is captured per marker, so each listener opens its own hotspot's
                    // image; setting a listener replaces the one bound for the previous frame.
                    final Long imgid = hotspot.getImageId();
                    // Hotspot inx and iny are pixels of the 768x576 frame, turned into screen
                    // margins by getRealX and getRealY.
                    setLayout(views.get(i), getRealX(hotspot.getInx()), getRealY(hotspot.getIny()));
                    views.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("msg", "msg--->>viewImg---->" + String.valueOf(imgid));
                            Log.e("msg", "msg--->modeName--->" + resVehicle.getModelName());
                            String modeName = resVehicle.getModelName();
                            // HotImgShowActivity receives the image id, the model name from
                            // resVehicle and carName.
                            Intent intent = new Intent(getApplicationContext(), HotImgShowActivity.class);
                            intent.putExtra("imgId", imgid);
                            intent.putExtra("modeName", modeName);
                            intent.putExtra("carName", carName);
                            startActivity(intent);
                        }
                    });
                }
                // All markers are hidden first and the first hotspots.size() shown again, so after
                // a frame with 4 hotspots a frame with 2 leaves markers 2 and 3 hidden.
                for (int j = 0; j < max; j++) {
                    views.get(j).setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < hotspots.size(); i++) {
                    views.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 给360视图添加用于显示热点的视图
     *
     * @param views
     */
    private void addViewGroup(List<View> views) {

        // Id 1234 marks marker views among viewGroup's children.
        ArrayList<View> vs = new ArrayList<View>();

        Log.e("sixzdfdfdddddddddddddddddddddddd", "size:" + views.size());
        // Matching children are collected first and removed in a second loop, since removing while
        // indexing forward would shift later children and skip some.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) != null) {
                if (viewGroup.getChildAt(i).getId() == 1234) {
                    vs.add(viewGroup.getChildAt(i));
                }
            }
        }
        for (int i = 0; i < vs.size(); i++) {
            viewGroup.removeView(vs.get(i));
        }
        // Each marker gets id 1234 so the next call can find and remove it before the current list
        // is added.
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setId(1234);
            viewGroup.addView(views.get(i));
            Log.e("viewGroup.addView(views.get(i))", views.get(i).getX() + ":" + views.get(i).getY());
        }
    }

    /**
     * 清除界面的热点
     *
     * @param views
     */
    private void removeViewGroup(List<View> views) {
        // Clears each marker's image and recycles its drawing cache when one exists, then empties
        // the list; the views are not detached from viewGroup here.
        for (int i = 0; i < views.size(); i++) {
            ImageView button = (ImageView) views.get(i);
            button.setImageBitmap(null);
            if (button != null && button.getDrawingCache() != null) {
                button.getDrawingCache().recycle();
            }
        }
        views.clear();
    }

    /**
     * 获取每个角度下的热点信息
     */
    private void getDegreeHotdex() {
        // getOutsidehotspots() must be non-null here.
        ResVehicleHotspot resVehicleHotspot0 = resVehicle.getOutsidehotspots().isEmpty() ? null : resVehicle.getOutsidehotspots().get(0);
        // The outer index steps 0, 2, ..., 70, giving keys 10, 30, ..., 710; a hotspot lands in a
        // list only when its degree equals one of these exactly, so a degree such as 20 or 720 is
        // not shown.
        for (int i = 0; i < 72; i++, i++) {
            List<ResVehicleHotspot> listResvehicHotspot = new ArrayList<ResVehicleHotspot>();
            for (int j = 0; j < resVehicle.getOutsidehotspots().size(); j++) {
                int degreeHot = resVehicle.getOutsidehotspots().get(j).getDegree();
                if (degreeHot == ((i + 1) * 10)) {
                    ResVehicleHotspot resVehicleHotspotOut = resVehicle.getOutsidehotspots().get(j);
                    listResvehicHotspot.add(resVehicleHotspotOut);
                }
            }
            // Every key gets a list, empty when nothing matches, so lookups of these keys do not
            // return null.
            outSideHotMap.put((i + 1) * 10 + "", listResvehicHotspot);
        }
    }

    /**
     * 触摸事件监听
     */
    private void detectorGestureLode() {
        // Replaces any earlier detector; it is created again after each frame load.
        detector = new GestureDetector(getApplicationContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {


            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // dex is measured from the touch-down point to the current point, not per move, so
                // once the finger passes the threshold every further scroll callback steps one
                // frame; on a 1080 px screen the threshold is 216 px.
                int dex = (int) (e1.getX() - e2.getX());
                // A drag to the left shows the frame at i and then lowers i.
                if (dex > BaseConfig.wm_wight / 5) {
                    // At -1 the index wraps to the last frame, 35 with 36 frames, without drawing
                    // in this callback; the next callback shows it.
                    if (i < 0) {
                        i = bitMap.size() - 1;
                    } else {
                        Log.e("msg", "msg1---->>>>");
                        imgview_360_outside.setImageBitmap(bitMap.get(i));
                        changeHotToDegree(i);
                        i--;
                    }
                } else {
                    // A drag to the right mirrors this, and an index of 36 wraps to 0 without
                    // drawing.
                    if (dex < -BaseConfig.wm_wight / 5) {
                        if (i > bitMap.size() - 1) {
                            i = 0;
                        } else {
                            imgview_360_outside.setImageBitmap(bitMap.get(i));
                            changeHotToDegree(i);
                            i++;
                        }
                    }
                }
                // Returning true lets the detector report the moves as handled, so
                // dispatchTouchEvent keeps drags from child views.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            // onDown and onSingleTapUp return false, so taps are not consumed by the detector and
            // reach the marker click listeners through normal dispatch.
            @Override
            public boolean onDown(MotionEvent e) {

                return false;
            }
        });
    }

    /**
     * Finds the views used by the rest of the class and recycles any bitmaps a previous instance
     * left in the static map before this one loads its own.
     */
    @SuppressLint("ResourceAsColor")
	private void init() {
        viewGroup = (ViewGroup) findViewById(R.id.frame_360_out);
        imgview_360_outside = (ImageView) findViewById(R.id.imgview_360_outside);
        radioBtn_rotate = (RadioButton) findViewById(R.id.radioBtn_rotate);
        radioBtn_rotate.setBackgroundResource(R.drawable.icar_btn_backhome);
        colorGroup = (LinearLayout) findViewById(R.id.color_360_out);
        // Translucent black behind the color buttons, alpha 20 out of 255.
        colorGroup.setBackgroundColor(Color.argb(20, 0, 0, 0));
        for (int i = 0; i < bitMap.size(); i++) {
            temBitmap = bitMap.get(i);
            if (temBitmap != null && !temBitmap.isRecycled()) {
                temBitmap.recycle();
                temBitmap = null;
            }
        }
        bitMap.clear();
        System.gc();
    }

    /**
     * 获取文件下的所有文件路径
     *
     * @param path 路径
     */
    private void getListFileData(String path) {
        // Builds the 36 frame paths for a folder from the name pattern of the files it holds; the
        // folder must exist for listFiles to return an array.
        File f = new File(path);
        String code = "";
        // Takes the first entry whose name contains "_outside_" and uses its second-to-last "_"
        // part as the code, so "MG3_outside_Red_0.png" gives "Red"; with no match the code stays
        // empty.
        for (int i = 0; i < f.listFiles().length; i++) {
            if (f.listFiles()[i].getName().contains("_outside_")) {
                String[] strs = f.listFiles()[i].getName().split("_");
                code = strs[strs.length - 2];
                break;
            }
        }
        // Whether frame 1 exists under the car type as written decides the prefix; if it is
        // missing, underscores in the car type become spaces, so a type "AB_C" gives "AB C".
        String p = path + "/" + BaseConfig.currentCarType + "_outside_" + code + "_" + 1 + ".png";
        File file = new File(p);
        Log.e("tag",file.getPath());
        if(!file.exists()){
            p = path + "/" + BaseConfig.currentCarType.replace("_", " ") + "_outside_" + code + "_";
        }else{
            p = path + "/" + BaseConfig.currentCarType+ "_outside_" + code + "_";
        }
        strings.clear();
        // Numbers 0, 2, ..., 70 give 36 paths from "_0.png" to "_70.png", so bitmap key k holds
        // file number 2k.
        for (int i = 0; i < 72; i++, i++) {
            strings.add(p + i + ".png");
        }

        for(int i = 0 ;i<strings.size();i++){
            Log.e("I"+i,strings.get(i));
        }
    }

    /**
     * The argument is not used; the result is the rotate360_outside folder of the current car
     * type.
     */
    private String getFilePath(String name) {
        return FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/rotate360_outside";
    }

    /**
     * Folder of one exterior color, named as in the outside color list.
     */
    private String getFilePathColor(String name) {
        return FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/rotate360_outside/" + name;
    }

    /**
     * 通过传入的存放图片路径的List文件列表，返回Bitmap列表
     */
    private HashMap<Integer, Bitmap> listFileBitmap() {

        // Recycles the bitmaps still in the map before its keys are overwritten.
        for (int i = 0; i < bitMap.size(); i++) {
            temBitmap = bitMap.get(i);
            if (temBitmap != null && !temBitmap.isRecycled()) {
                temBitmap.recycle();
                temBitmap = null;
            }
        }
        System.gc();
        // Keys follow the order of strings; with 36 paths the progress runs 0, 2, ..., 97, since
        // the last step is 35 * 100 / 36, so it stays below 100 here.
        for (int i = 0; i < strings.size(); i++) {
            bitMap.put(i, getBitmapData(strings.get(i).toString()));
            if (myProgressBar != null) {
                myProgressBar.setProgress((int) (i * 100 / (strings.size() * 1.0f)));
            }
            Log.e("bitMap_Size", "bitMap_Size----->" + bitMap.size());
        }

        // Returns the same static map, so callers that assign bitMap from it keep one object.
        return bitMap;
    }
    /**
     * 读取文件解码Bitmap图片
     * @param fileUri
     * @return
     */
	private Bitmap getBitmapData(String fileUri) {
		// Each frame is scaled to 768x576, the size getRealX and getRealY divide by; a failed
		// decode returns null, which becomes that frame's value.
		Bitmap bitmap = BitmapFactory.decodeFile(fileUri);
		if (bitmap == null) {
			return null;
		}
		Bitmap b = Bitmap.createScaledBitmap(bitmap, 768, 576, true);
		// 尺寸相同时createScaledBitmap返回原图，不能回收
		if(bitmap!=null&&bitmap!=b&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		return b;
	}

    /**
     * RadioButton点击事件
     *
     * @param view
     */
    public void radioBtnClick(View view) {
        // Handles the interior, color and back buttons by their ids.
        switch (view.getId()) {
            case R.id.radioBtn_trim:
                v = view;
                // The button stays disabled until the interior opens or the attempt fails, so
                // repeated taps cannot start parallel downloads.
                v.setEnabled(false);
                // For MG3 and MG5 the interior is an ImageActivity given this screen's "url"
                // extra; other types use downloaded interior images.
                if (BaseConfig.currentCarType.equals("MG3") || BaseConfig.currentCarType.equals("MG5")) {
                    Intent intent = new Intent(this, ImageActivity.class);
                    intent.putExtra("url", getIntent().getStringExtra("url"));
                    v.setEnabled(true);
                    startActivity(intent);
                } else {
                    long size = LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("ROTATE_INSIDE_SIZE"));
                    long version = LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("ROTATE_INSIDE_VERSION"));
                    // Cached interior images are used only when a size was stored (-1 means none),
                    // rotate360_inside still holds at least that many entries, and the stored
                    // version is not older than BaseConfig.carVerson for the car type.
                    if (size != -1 && size <= countRotate360InImageSize()
                            && version >= BaseConfig.carVerson.get(BaseConfig.currentCarType)) {
                        // The first interior color is the one opened or downloaded.
                        BaseConfig.ROTATE_INSIDE_COLOR = resVehicle.getInsideColors().get(0).getName();
                        LocalStorageKeeper.keepLong(this, BaseConfig.getShareDataPath("ROTATE_INSIDE_VERSION"),
                                BaseConfig.carVerson.get(BaseConfig.currentCarType));
                        Intent intent = new Intent(this, RotateInSideActivity.class);
                        v.setEnabled(true);
                        startActivity(intent);
                        // Frames and markers are released before this screen is left for the
                        // interior.
                        imgview_360_outside.setImageBitmap(null);
                        clearCache();
                        removeViewGroup(views);
                    } else {
                        // getRotate360Side receives 0L here and 1L in changeCarColor.
                        long colorId = resVehicle.getInsideColors().get(0).getColorId();
                        long vehicleId = resVehicle.getInsideColors().get(0).getVehicleId();
                        BaseConfig.ROTATE_INSIDE_COLOR = resVehicle.getInsideColors().get(0).getName();
                        CustomProgress.show(Rotate360Activity.this, "检测新版本……", false, null);
                        view2 = CustomProgress.dialog;
                        if (NetHelper.isNetworkConnected(this)) {
                            // The archive goes to the car type's rotate360_inside folder under the
                            // first interior color's name.
                            DownLoadFile(BaseConfig.getRotate360Side(vehicleId, colorId, 0L),
                                    BaseConfig.currentCarType, "rotate360_inside/" + BaseConfig.ROTATE_INSIDE_COLOR);
                        } else {
                            Toast.makeText(this, BaseConfig.POSTERROR, Toast.LENGTH_LONG).show();
                            view2.dismiss();
                            v.setEnabled(true);
                        }
                    }

                }
                break;
            case R.id.radioBtn_color:
                colorGroup.setVisibility(colorGroup.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.radioBtn_rotate:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 统计rotate360_inside文件夹下的文件数量
     *
     * @return 文件数量
     */

    private long countRotate360InImageSize() {
        // Counts only the top-level entries of rotate360_inside, so each color subfolder counts as
        // one; a missing folder is created and gives 0.
        File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/"
                + "rotate360_inside");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.listFiles().length;
    }

    /**
     * 获取当前颜色下外观图片数量
     *
     * @param name
     * @return
     */
    private long countRotate360InColorImageSize(String name) {
        // Counts the entries in one color's exterior folder, creating it when missing, so a color
        // never downloaded gives 0.
        File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/"
                + "rotate360_outside" + "/" + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.listFiles().length;
    }

    /**
     * 下载解压图片文件夹
     *
     * @param url
     * @param cartype
     */
    private void DownLoadFile(final String url, final String cartype, final String fileType) {
        // The work is posted to handler, which belongs to the thread that created this activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view2 = CustomProgress.dialog;
                try {
                    FileDownLoader.downLoadFile(url, cartype + "/" + fileType, new FileDownLoader.onProgress() {
                        @Override
                        public void progress(final int progress) {
                            // A progress of -1 marks the unpack stage and sets the bar to 100 with
                            // the unpacking text; other values are percentages.
                            if (progress == -1) {
                                // Updates are posted to handler so they run on its thread
                                // whichever thread reports progress.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setProgressBarView(view2, 100, "正在解压……");
                                    }
                                });
                            } else {
                                Log.e("progress", progress + "%");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // downIndex grows with each update and picks the next
                                        // status text.
                                        setProgressBarView(view2, progress,
                                                downString[downIndex++ % downString.length]);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.e("progress", "解压完成");
                            // After unpacking, every file in the interior color folder is decoded,
                            // resized to 1024x1024 and written back over itself as JPEG at quality
                            // 100.
                            File f = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType
                                    + "/rotate360_inside/" + BaseConfig.ROTATE_INSIDE_COLOR + "/");
                            for (int i = 0; i < f.listFiles().length; i++) {
                                Bitmap bitmap = BitmapFactory.decodeFile(f.listFiles()[i].getPath());
                                bitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
                                FileOutputStream stream = null;
                                try {
                                    stream = new FileOutputStream(f.listFiles()[i]);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The stored size is the entry count of rotate360_inside at this
                            // point, which radioBtnClick later compares with the live count; the
                            // stored version marks this download as current.
                            LocalStorageKeeper.keepLong(Rotate360Activity.this,
                                    BaseConfig.getShareDataPath("ROTATE_INSIDE_SIZE"), countRotate360InImageSize());
                            LocalStorageKeeper.keepLong(Rotate360Activity.this,
                                    BaseConfig.getShareDataPath("ROTATE_INSIDE_VERSION"),
                                    BaseConfig.carVerson.get(BaseConfig.currentCarType));
                            // As with cached images, the interior opens and this screen's frames
                            // and markers are released.
                            Intent intent = new Intent(Rotate360Activity.this, RotateInSideActivity.class);
                            startActivity(intent);
                            imgview_360_outside.setImageBitmap(null);
                            clearCache();
                            removeViewGroup(views);
                            if (v != null) {
                                v.setEnabled(true);
                            }
                            view2.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // A failed start closes the dialog and enables the button again so the user
                    // can retry.
                    e.printStackTrace();
                    view2.dismiss();
                    if (v != null) {
                        v.setEnabled(true);
                    }
                }

            }
        });

    }

    // 更新进度
    private void setProgressBarView(CustomProgress view2, int progress, String msg) {
        // The views are looked up in the dialog on each update, and the spinner is hidden so the
        // bar shows in its place.
        myProgressBar = (MyProgressBar) view2.findViewById(R.id.myprogressBar);
        spinnerImageView = (ImageView) view2.findViewById(R.id.spinnerImageView);
        message = (TextView) view2.findViewById(R.id.message);
        spinnerImageView.setVisibility(View.GONE);
        myProgressBar.setVisibility(View.VISIBLE);
        myProgressBar.setProgress(progress);
        message.setText(msg);
    }

    // 有手势监听时交由手势监听处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a detector installed, touches that reach this method go to it instead of the
        // default handling.
        return detector == null ? super.onTouchEvent(event) : detector.onTouchEvent(event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before normal dispatch; events it reports as handled,
        // such as scroll moves, do not reach child views, while others are dispatched as usual.
        if (detector == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            boolean handler = detector.onTouchEvent(ev);
            if (!handler) {
                return super.dispatchTouchEvent(ev);
            } else {
                return handler;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("msg", "msg---->>>onStop");
        isfrist = true;
    }

    @Override
    protected void onDestroy() { Log.e("msg", "msg---->>>onDestroy");
        // Frames in the static map are recycled and the marker list emptied so the next instance
        // does not start from them.
        clearCache();
        removeViewGroup(views);
        super.onDestroy();
    }

    /**
     * Places a view at (x, y) through the left and top margins of new FrameLayout parameters,
     * keeping width and height from its current parameters; right and bottom margins are set to
     * width + x and height + y.
     */
    public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, margin.width + x, margin.height + y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
        Log.e("views" + views.size(), view.getX() + "：" + view.getY());
    }

    /**
     * Builds one button per exterior color, each showing the name and a circle in that color,
     * tagged with its position for onClick.
     */
    @SuppressLint("ResourceAsColor")
	private void initColorBtn() {
        // Buttons are built only when resVehicle and its outside color list exist.
        if (resVehicle != null && resVehicle.getOutsideColors() != null) {
            ArrayList<ResVehicleMainshow> colorIds = null;
            for (int i = 0; i < resVehicle.getMainshows().size(); i++) {
                if (resVehicle.getMainshows().get(i).getMainshows().size() != 0) {
                    colorIds = resVehicle.getMainshows().get(i).getMainshows();
                }
            }
            // One color button per outside color, as changeCarColor reads them.
            for (int i = 0; i < resVehicle.getOutsideColors().size(); i++) {
                // Each item's root must carry id item_color, since onClick reacts only to that id.
                View view = getLayoutInflater().inflate(R.layout.icar_item_color, null);
                colorGroup.addView(view);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(resVehicle.getOutsideColors().get(i).getName());
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.color);
                // Color strings are trimmed before Color.parseColor, which throws
                // IllegalArgumentException for a format it does not know.
                imageView.setImageColor(Color.parseColor(resVehicle.getOutsideColors().get(i).getColor().trim()));
            }
            // The tag is the child's position, passed to changeCarColor as the outside color
            // index.
            for (int i = 0; i < colorGroup.getChildCount(); i++) {
                colorGroup.getChildAt(i).setTag(i);
                colorGroup.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_color:
                // The tag set in initColorBtn selects the color.
                changeCarColor((Integer) v.getTag());
                Log.e("item_color", "item_color---->" + (Integer) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Recycles bitmaps for keys 0 to size - 1 and empties the map; keys must run from 0 without
     * gaps, as listFileBitmap writes them, for every bitmap to be reached.
     */
    private void clearCache() {
        for (int i = 0; i < bitMap.size(); i++) {
            temBitmap = bitMap.get(i);
            if (temBitmap != null && !temBitmap.isRecycled()) {
                temBitmap.recycle();
                temBitmap = null;
            }
        }
        bitMap.clear();
        System.gc();
    }

    /**
     * postion must be a valid index into the outside colors; it selects the color name, vehicle id
     * and color id used below.
     */
    private void changeCarColor(final int postion) {
        final long vehicleId = resVehicle.getOutsideColors().get(postion).getVehicleId();
        final long colorId = resVehicle.getOutsideColors().get(postion).getColorId();
        color = resVehicle.getOutsideColors().get(postion).getName();
        long size = LocalStorageKeeper.readLong(this, BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color));
        long version = LocalStorageKeeper.readLong(this,
                BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color));
        Log.e("count",
                BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color) + "|" + countRotate360InColorImageSize(color));
        Log.e("verson",
                BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color) + "|"
                        + BaseConfig.carVerson.get(BaseConfig.currentCarType));
        Log.e("postion", "positon" + postion);
        Log.e("vehicleId", "vehicleId" + vehicleId);
        Log.e("colorId", "colorId" + colorId);
        Log.e("size", "size" + size);
        Log.e("color", "color" + color);
        Log.e("version", "version" + version);
        // Loads frames from disk only when a size was stored for this color, it is not larger than
        // the current file count, and the version is current; otherwise the color set is downloaded
        // first.
        if (size != -1 && size <= countRotate360InColorImageSize(color)
                && version >= BaseConfig.carVerson.get(BaseConfig.currentCarType)) {
            // On this branch decoding runs on the calling thread while the loading dialog is
            // shown.
            CustomProgress.show(Rotate360Activity.this, "正在加载……", false, null);
            view2 = CustomProgress.dialog;
            myProgressBar = (MyProgressBar) view2.findViewById(R.id.myprogressBar);
            if (bitMap != null) {
                clearCache();
            }
            if (strings != null) {
                strings.clear();
            }
            // Frames come from this color's own folder.
            getListFileData(getFilePathColor(color));
            clearCache();
            bitMap = listFileBitmap();
            Log.e("Msg", "Msg--->" + bitMap.toString());
            // Starts at frame 0 and installs a new detector; the markers from doWork are reused
            // because views is not empty.
            i = 0;
            imgview_360_outside.setImageBitmap(bitMap.get(i));
            changeHotToDegree(i);
            detectorGestureLode();
            view2.dismiss();
        } else {
            // Missing or outdated frames for this color are downloaded; DownLoadColorFile loads
            // them when unpacking ends.
            DownLoadColorFile(BaseConfig.getRotate360Side(vehicleId, colorId, 1L), BaseConfig.currentCarType,
                    "rotate360_outside", resVehicle.getOutsideColors().get(postion).getName());
        }
    }

    /**
     * 根据颜色下载图片
     *
     * @param url
     * @param cartype
     * @param fileType
     * @param color
     */
    private void DownLoadColorFile(final String url, final String cartype, final String fileType, final String color) {
        // The dialog is shown at once, before the posted work starts the download.
        CustomProgress.show(Rotate360Activity.this, "检测新版本……", false, null);
        view2 = CustomProgress.dialog;
        handler.post(new Runnable() {
            @Override
            public void run() {
                view2 = CustomProgress.dialog;
                try {
                    // The archive is unpacked into the car type's rotate360_outside folder under
                    // the color name, the folder getFilePathColor and
                    // countRotate360InColorImageSize read.
                    FileDownLoader.downLoadFile(url, cartype + "/" + fileType + "/" + color, new FileDownLoader.onProgress() {
                        @Override
                        public void progress(final int progress) {
                            if (progress == -1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setProgressBarView(view2, 100, "正在解压……");
                                    }
                                });
                            } else {
                                Log.e("progress", progress + "%");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setProgressBarView(view2, progress,
                                                downString[downIndex++ % downString.length]);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.e("progress", "解压完成");
                            Log.e("count",
                                    BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color) + "|"
                                            + countRotate360InColorImageSize(color));
                            Log.e("version",
                                    BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color) + "|"
                                            + BaseConfig.carVerson.get(BaseConfig.currentCarType));
                            // Records this color's frame count and the current car version, so the
                            // next changeCarColor for the color takes the cached branch while the
                            // folder keeps those files.
                            LocalStorageKeeper.keepLong(Rotate360Activity.this,
                                    BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color),
                                    countRotate360InColorImageSize(color));
                            LocalStorageKeeper.keepLong(Rotate360Activity.this,
                                    BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color),
                                    BaseConfig.carVerson.get(BaseConfig.currentCarType));
                            view2.dismiss();
                            // With the records saved, the frames are loaded just as in
                            // changeCarColor's cached branch.
                            if (bitMap != null) {
                                bitMap.clear();
                            }
                            if (strings != null) {
                                strings.clear();
                            }
                            getListFileData(getFilePathColor(color));
                            clearCache();
                            bitMap = listFileBitmap();
                            Log.e("Msg", "Msg--->" + bitMap.toString());
                            i = 0;
                            imgview_360_outside.setImageBitmap(bitMap.get(i));
                            changeHotToDegree(i);
                            detectorGestureLode();
                        }
                    });
                } catch (Exception e) {
                    // On failure the dialog closes and the frames on screen stay as they were.
                    e.printStackTrace();
                    view2.dismiss();
                }

            }
        });
    }

    /**
     * Maps a frame x to a screen x: the frame part scales by imgWidth / 768 and the offset is half
     * the screen width minus imgWidth / 1.5; with imgWidth 768 on a 1280 px screen the offset is
     * 640 - 512 = 128, so x = 100 gives 228.
     */
    private int getRealX(float x) {
        Log.e("X", BaseConfig.wm_wight + "#" + imgWidth);
        return (int) (imgWidth * x / 768) + (int) (BaseConfig.wm_wight / 2 - imgWidth / 1.5f);

    }

    /**
     * Same mapping for y: with imgHigth 576 on a 720 px high screen the offset is 360 - 384 = -24,
     * so y = 100 gives 76.
     */
    private int getRealY(float y) {
        Log.e("Y", BaseConfig.wm_hight + "#" + imgHigth);
        return (int) (imgHigth * y / 576) + (int) (BaseConfig.wm_hight / 2 - imgHigth / 1.5f);

    }

    /**
     * Decodes frames named in the rotate360_outside folder on a background thread, then on the UI
     * thread measures the frame, builds hotspots and markers, installs the detector and runs the
     * callback.
     */
    class doWork extends AsyncTask<String, String, String> {
        onPostExecute onPostExecute = null;

        public doWork(onPostExecute onPostExecute) {
            this.onPostExecute = onPostExecute;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens before the background work, and myProgressBar is taken from it so
            // listFileBitmap can report progress.
            CustomProgress.show(Rotate360Activity.this, "正在加载……", false, null);
            view2 = CustomProgress.dialog;
            myProgressBar = (MyProgressBar) view2.findViewById(R.id.myprogressBar);
        }

        @Override
        protected String doInBackground(String... params) {
            // Old frames are recycled before paths are built from the rotate360_outside folder
            // itself.
            clearCache();
            getListFileData(getFilePath(carName));
            listFileBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // i is the frame shown; mgPosition is the color position passed to changeCarColor, and
            // it must parse as an integer.
            imgview_360_outside.setImageBitmap(bitMap.get(i));
            imgview_360_outside.setDrawingCacheEnabled(true);
            // The shown frame's pixel size feeds getRealX and getRealY; the frame at index i must
            // have decoded, since its drawable is read here.
            imgWidth = ((BitmapDrawable) imgview_360_outside.getDrawable()).getBitmap().getWidth();
            imgHigth = ((BitmapDrawable) imgview_360_outside.getDrawable()).getBitmap().getHeight();
            Log.e("ppppppp", imgWidth + ":" + imgHigth);
            imgview_360_outside.setDrawingCacheEnabled(false);
            // Screen size over frame size, for example 1280 / 768 ≈ 1.67 across.
            BaseConfig.wScale = BaseConfig.wm_wight / imgWidth;
            BaseConfig.hScale = BaseConfig.wm_hight / imgHigth;
            Log.e("qqqqqq", BaseConfig.wScale + ":" + BaseConfig.hScale);
            // 获取每个角度的热点
            getDegreeHotdex();
            Log.e("msg", "msg--->outsideHotmap" + outSideHotMap.size());
            findHotToDegreeMax();
            // Markers are created and placed for frame i, attached to viewGroup with id 1234, then
            // placed again once attached.
            addImgToViewGroup(max);
            changeHotToDegree(i);
            addViewGroup(views);
            detectorGestureLode();
            changeHotToDegree(i);
            // The callback runs last, after the markers and detector exist.
            onPostExecute.onPostExecute();
        }
    }

    /**
     * Callback run at the end of doWork.onPostExecute, which onStart and initData use to close the
     * dialog and switch to the stored color.
     */
    public interface onPostExecute {

        public void onPostExecute();
    }

}
