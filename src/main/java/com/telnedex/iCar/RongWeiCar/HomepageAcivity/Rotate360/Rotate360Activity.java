/*
 * Shows a car's exterior as a ring of pre-rendered frames the user drags through, with tappable
 * animated hotspot markers placed over each frame and a color bar that swaps the frame set. Frames
 * come from folders under FileDownLoader's download path, and changeCarColor uses a stored entry
 * count and version to decide whether to download and unpack a color again or load it straight
 * from disk. Loaded frames sit in the static bitMap keyed by frame index. Hotspots from the parsed
 * ResVehicle are grouped into outSideHotMap by degree, and changeHotToDegree moves a reusable pool
 * of marker views to match the frame shown. The gesture detector exists only once loading has
 * finished, and static fields outlive the activity, which is why init, clearCache and onDestroy
 * recycle and clear them.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360;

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

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.BaseData;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside.ImageActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside.RotateInSideActivity;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleColor;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleHotspot;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleMainshow;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleMainshowBackground;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.RongWeiCar.utils.MyProgressBar;
import com.telnedex.iCar.RongWeiCar.utils.NetHelper;
import com.telnedex.iCar.saicmobile.home.CircleImageView1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rotate360Activity extends BaseActivity implements View.OnClickListener {

    private ImageView imgview_360_outside; // 外景图
    private ViewGroup viewGroup; // 热点的大布局
    private RadioButton radioBtn_rotate;
    private LinearLayout linerlayout;
    /**
     * Set from the displayed frame in doWork's onPostExecute; getRealX and getRealY scale hotspot
     * coordinates with it, so markers land wrongly if placed before that runs.
     */
    private static float imgHigth; // 原始图片高度
    private static float imgWidth; // 原始图片宽度
    /**
     * Scratch reference used only while recycling the frames held in bitMap.
     */
    private static Bitmap temBitmap = null;
    private static Drawable draw = null;
    /**
     * Created on the main thread with the activity, so runnables posted to it from download
     * callbacks update views there.
     */
    Handler handler = new Handler();// 更新进度条信息的handler
    /**
     * Status texts shown in turn during download; downIndex grows on each progress step and is
     * taken modulo the length, so with one entry the same text always shows.
     */
    String[] downString = {"正在下载"};
    int downIndex = 0;
    /**
     * The loading dialog currently open, taken from CustomProgress.dialog right after each show
     * call; callbacks dismiss it through this field.
     */
    CustomProgress view2 = null;
    private SharedPreferences sPreferences;
    private AnimationDrawable drawable;
    private String newFilepath;
    private String NlastStr;
    private boolean isfrist = false;
    private static AnimationDrawable animationDrawable = null;
    private List<String> strings = new ArrayList<String>();
    /**
     * Decoded frames keyed 0..n-1 in file-list order; a key maps to null when its file could not
     * be decoded. Static, so it survives this activity and must be recycled in init, clearCache
     * and onDestroy.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Bitmap> bitMap = new HashMap<Integer, Bitmap>();
    private ImageView imgGalleryBack;
    // 初始的x轴坐标
    private static float imgX;
    // 初始的y轴坐标
    private static float imgY;
    /**
     * Frame index the next scroll step shows; the gesture listener wraps it at both ends of
     * bitMap.
     */
    private int i = 0;
    private WindowManager manager;
    private int verticalMinDistance = 20;
    private int minVelocity = 0;
    /**
     * Hotspots by degree string; after getDegreeHotdex it holds all 36 keys 10, 30, …, 710, each
     * with a possibly empty list.
     */
    private Map<String, List<ResVehicleHotspot>> outSideHotMap = new HashMap<String, List<ResVehicleHotspot>>();
    private int j = 0;
    private String carName = null;
    private ProgressBar progressBarvision;
    Gson gson = new Gson();

    private ImageView spinnerImageView;
    private TextView message;
    private MyProgressBar myProgressBar;
    private Map<String, List<Long>> mapImgfromHot = new HashMap<String, List<Long>>();
    private LinearLayout colorGroup = null;
    private String color = null;// 保存车身颜色
    /**
     * The trim button, kept so the inside-download callbacks can enable it again.
     */
    View v = null;
    ResVehicle resVehicle = null; // 资源文件的实体类
    /**
     * Saved start position read from preferences; parsed as an int and used for the first frame
     * shown, the hotspot degree and the color index. Loading at startup is skipped when it is
     * empty.
     */
    private String rongweiPosition = null;


    /**
     * Order matters: resVehicle must be parsed before initColorBtn builds the color list, and the
     * views found in init must exist before doWork touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_rotate360);
        sPreferences = getSharedPreferences("frist_name", 0);
        rongweiPosition = sPreferences.getString("rongweiPosition", "");
        initDataBase(); // 初始化数据库信息
        getIntentData(); // 获取上一个界面传递过来的车名参数，用于加载外景图
        init();
        initColorBtn();
        initData();

    }

    /**
     * Opening the inside view releases the outside frames and markers, so on return they are
     * reloaded; fromInside is reset first so this runs once per return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (fromInside) {
            fromInside = false;
            initDataBase(); // 初始化数据库信息
            new doWork(new onPostExecute() {

                @Override
                public void onPostExecute() {
                    myProgressBar.setVisibility(View.VISIBLE);
                    view2.dismiss();
                    changeCarColor(Integer.valueOf(rongweiPosition));

                }
            }).execute();
        }
    }

    // ************************初始化数据***************************************
    private void initData() {
        // With no saved position nothing is loaded and no gesture detector is made, so the frame
        // stays empty until a color is chosen.
        if (rongweiPosition != null && !"".equals(rongweiPosition)) {

            // After frames and markers are ready, the saved position is applied again as a color
            // index, which may download or reload that color's frames.
            new doWork(new onPostExecute() {

                @Override
                public void onPostExecute() {
                    myProgressBar.setVisibility(View.VISIBLE);
                    view2.dismiss();
                    changeCarColor(Integer.valueOf(rongweiPosition));

                }
            }).execute();
        }
    }

    // ********************************************************************************************
    private void getIntentData() {
        // Passed on to HotImgShowActivity; getFilePath receives it but builds its path from
        // BaseConfig alone.
        carName = getIntent().getStringExtra("name");

    }

    // **********************************加载数据库获取热点图片信息**********************************************************
    private void initDataBase() {
        // The JSON is stored under a key built from the current car type; gson.fromJson returns
        // null for null or empty input, which initColorBtn checks for.
        String data = BaseData.getInstance(this).getValue(
                "resVihicle" + BaseConfig.currentCarType);
        resVehicle = gson.fromJson(data, ResVehicle.class);
    }

    // *************************************************************************************************
    private void findHotToDegreeMax() {
        // Needs getDegreeHotdex to have run first, since every key read here must already be in
        // outSideHotMap.
        List<Integer> list = new ArrayList<Integer>();
        // Steps by 2 from 0 to 70, so it reads keys "10", "30", …, "710" as getDegreeHotdex fills them.
        // max is the largest hotspot count among them and sets how many marker views are created.
        for (int i = 0; i < 72; i++, i++) {
            list.add(outSideHotMap.get("" + (i + 1) * 10).size());
        }
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            Log.e("I" + i, "size" + "" + list.get(i));
            if (list.get(i) > num) {
                num = list.get(i);
            }
        }
        // Static, so the pool size is shared with addImgToViewGroup and changeHotToDegree; with no
        // hotspots at any degree it is 0 and no markers are made.
        max = num;

        Log.e("msg", "msg--->" + max);
    }

    // ********************************根据热点最多的个数创建imageview到容器中******************************************
    private static int max = 0;
    private static int min = 0;
    private static List<View> views = new ArrayList<View>();

    /**
     * Replaces the marker pool with max new animated image views, each a square one twenty-sixth
     * of the screen width wide; they are attached to viewGroup only later, in addViewGroup.
     * Example: at wm_wight 1080 each marker is 41 pixels.
     */
    private void addImgToViewGroup(int max) {
        removeViewGroup(views);
        for (int i = 0; i < max; i++) {
            ImageView imgBtn = new ImageView(Rotate360Activity.this);
            imgBtn.setLayoutParams(new FrameLayout.LayoutParams(
                    BaseConfig.wm_wight / 26, BaseConfig.wm_wight / 26));
            views.add(imgBtn);
            imgBtn.setImageResource(R.drawable.drawable);
            // Each marker's animation is started here; the static field keeps only the last
            // marker's drawable.
            animationDrawable = (AnimationDrawable) imgBtn.getDrawable();
            animationDrawable.start();
        }
        Log.e("Oooooooooooooooooooooo", "oooooooo" + views.size());
    }

    // *************************************根据度数显示热点****************************************************
    private void changeHotToDegree(int degree) {
        // Builds the pool if it is empty, using the max already found.
        if (views.size() == 0) {
            addImgToViewGroup(max);
        }
        // The key is (2 * degree + 1) * 10, where degree is a bitmap key (0–17) whose file suffix
        // is 2 * degree, matching the keys built in getDegreeHotdex (10, 30, 50, …). With no list,
        // the markers keep their earlier positions, visibility and click targets.
        List<ResVehicleHotspot> hotspots = outSideHotMap.get("" + (2 * degree + 1) * 10);
        List<Long> longs = new ArrayList<Long>();
        if (hotspots != null) {
            Log.e("max" + max, "hotspots.size()" + hotspots.size());
            // Markers are moved only when the pool holds at least as many views as this degree has
            // hotspots; otherwise the call changes nothing.
            int noChangeIndex = max - hotspots.size();
            if (noChangeIndex >= 0) {
                // Example: degree 3 reads key "70"; with two hotspots there, views 0 and 1 are
                // moved and given click targets, and the rest of the pool is hidden below.
                for (int i = 0; i < hotspots.size(); i++) {
                    ResVehicleHotspot hotspot = hotspots.get(i);
                    // Captured per marker so each click opens HotImgShowActivity for that
                    // hotspot's image, with the model and car names alongside.
                    final Long imgId = hotspot.getImageId();

                    Log.e("XX" + getRealX(hotspot.getInx()), "YY" + getRealY(hotspot.getIny()));
                    setLayout(views.get(i), getRealX(hotspot.getInx()),
                            getRealY(hotspot.getIny()));
                    views.get(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.e("msg", "msg--->>viewImg---->" + String.valueOf(imgId));
                            Log.e("msg", "msg--->modeName--->" + resVehicle.getModelName());
                            String modeName = resVehicle.getModelName();
                            Intent intent = new Intent(getApplicationContext(), HotImgShowActivity.class);
                            intent.putExtra("imgId", imgId);
                            intent.putExtra("modeName", modeName);
                            intent.putExtra("carName", carName);
                            startActivity(intent);
                        }
                    });
                }
                // Hides the whole pool, then shows only the first hotspots.size() views, so
                // markers left from a frame with more hotspots disappear.
                for (int j = 0; j < max; j++) {
                    views.get(j).setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < hotspots.size(); i++) {
                    views.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // ******************************添加imageview到容器中*******************************************************
    private void addViewGroup(List<View> views) {
        // Markers are recognized by id 1234. Matching children are collected first and removed
        // afterwards, since removing while walking indices would skip the child that slides into
        // the freed slot. Removing them also lets the same views be added again, as addView throws
        // for a view that still has a parent.
        List<View> vs = new ArrayList<View>();
        Log.e("sixzdfdfdddddddddddddddddddddddd", "size:" + views.size());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) != null && viewGroup.getChildAt(i).getId() == 1234) {
                vs.add(viewGroup.getChildAt(i));
            }
        }
        for (int i = 0; i < vs.size(); i++) {
            viewGroup.removeView(vs.get(i));
        }

        for (int i = 0; i < views.size(); i++) {
            views.get(i).setId(1234);
            viewGroup.addView(views.get(i));
            Log.e(
                    "viewGroup.addView(views.get(i))",
                    views.get(i).getX() + ":"
                            + views.get(i).getY());
        }
    }

    // ***************************************************************************************************
    private void removeViewGroup(List<View> views) {
        // Releases each marker's image and any drawing cache, then empties the list; views still
        // attached to viewGroup stay there until addViewGroup removes the children with id 1234.
        for (int i = 0; i < views.size(); i++) {

            ImageView button = (ImageView) views.get(i);
            button.setImageBitmap(null);

            if (button != null && button.getDrawingCache() != null) {
                button.getDrawingCache().recycle();
            }
        }
        views.clear();
    }

    // **********************************通过度数获取热点的下标********************************************************
    private void getDegreeHotdex() {
        // Reads element 0 only when the outside hotspot list is not empty. The value itself
        // is not used.
        ResVehicleHotspot resVehicleHotspot = resVehicle.getOutsidehotspots().isEmpty() ? null
                : resVehicle.getOutsidehotspots().get(0);
        // 获取外景的度数热点下标;
        for (int i = 0; i < 72; i++, i++) {
            // 创建存放当前度数的热点集合
            List<ResVehicleHotspot> listResvehicHotspot = new ArrayList<ResVehicleHotspot>();
            // 遍历热点集合
            for (int j = 0; j < resVehicle.getOutsidehotspots().size(); j++) {
                // Only exact matches count, so a hotspot whose degree is not one of 10, 30, …, 710
                // lands in no list.
                int degreeHot = resVehicle.getOutsidehotspots().get(j).getDegree();
                if (degreeHot == (i + 1) * 10) {
                    ResVehicleHotspot resVehicleHotspotOut = resVehicle
                            .getOutsidehotspots().get(j);
                    listResvehicHotspot.add(resVehicleHotspotOut);
                }
            }
            // Every key is written even when its list is empty, which findHotToDegreeMax relies
            // on.
            outSideHotMap.put("" + (i + 1) * 10, listResvehicHotspot);

        }
    }

    // *********************************设置滑动
    private GestureDetector detector;

    /**
     * Rebuilt on every frame load; until the first call, detector is null and the touch overrides
     * fall back to default handling.
     */
    private void detectorGestureLode() {
        detector = new GestureDetector(getApplicationContext(),
                new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // Positive when the finger is left of where the gesture started, measured
                        // from the first down event rather than the last step.
                        int dex = (int) (e1.getX() - e2.getX());

                        // Drags shorter than a fifth of the screen width either way do nothing.
                        // Mode "550" steps forward on a leftward drag and back on a rightward one,
                        // and other modes do the reverse. Example: at wm_wight 1080 the limit is
                        // 216, so on a non-550 mode a rightward drag of 300 gives dex −300 and
                        // steps forward. onScroll keeps firing while the finger moves, so each
                        // event past the limit moves one frame.
                        if (BaseConfig.modeName.equals("550") ? dex >= -BaseConfig.wm_wight / 5
                                : dex <= BaseConfig.wm_wight / 5) {
                            if (BaseConfig.modeName.equals("550") ? dex > BaseConfig.wm_wight / 5
                                    : dex < -BaseConfig.wm_wight / 5) {
                                // Past the last frame the index wraps to 0 and this event draws
                                // nothing; the next one shows frame 0.
                                if (i > bitMap.size() - 1) {
                                    i = 0;
                                } else {
                                    imgview_360_outside.setImageBitmap(bitMap.get(i));
                                    // The frame index serves as the degree, so markers follow the
                                    // frame just shown.
                                    changeHotToDegree(i);
                                    i++;
                                }
                            }
                        } else {
                            // Below 0 the index wraps to the last frame, again without drawing on
                            // this event.
                            if (i < 0) {
                                i = bitMap.size() - 1;
                            } else {
                                Log.e("msg", "msg1---->>>>");
                                imgview_360_outside.setImageBitmap(bitMap.get(i));
                                changeHotToDegree(i);
                                i--;
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {

                        // Returning true keeps the fling's final up event away from normal
                        // dispatch.
                        return true;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning false for the down event lets it reach the views through
                        // dispatchTouchEvent, so markers and color items still get taps.
                        return false;
                    }
                });
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        viewGroup = (ViewGroup) findViewById(R.id.frame_360_out);
        imgview_360_outside = (ImageView) findViewById(R.id.imgview_360_outside);
        radioBtn_rotate = (RadioButton) findViewById(R.id.radioBtn_rotate);
        radioBtn_rotate.setBackgroundResource(R.drawable.btn_backhome);
        colorGroup = (LinearLayout) findViewById(R.id.color_360_out);
        colorGroup.setBackgroundColor(Color.argb(20, 0, 0, 0));
        // bitMap is static, so frames from an earlier instance of this screen may still be held;
        // they are recycled before anything new loads.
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

    // ********************************获取外景图片路径列表*******************************************************
    private void getListFileData(String path) {

        // Takes the frame code from the first file whose name contains "_outside_": its
        // next-to-last underscore part. Example: "A_outside_k2_4.png" splits into A, outside, k2,
        // 4.png and gives "k2". If no file matches, the code stays empty.
        File f = new File(path);
        String p = null;
        String code = "";
        for (int i = 0; i < f.listFiles().length; i++) {
            if (f.listFiles()[i].getName().contains("_outside_")) {
                String[] strs = f.listFiles()[i].getName().split("_");
                code = strs[strs.length - 2];
                break;
            }
        }
        // Frame 1 serves as a probe: if it is absent under modeName as is, names are built with
        // modeName's underscores turned into spaces.
        p = path + "/" + BaseConfig.modeName + "_outside_"
                + code + "_"
                + 1 + ".png";

        File file = new File(p);
        Log.e("tag", file.getPath());
        if (!file.exists()) {
            p = path + "/" + BaseConfig.modeName.replace("_", " ") + "_outside_"
                    + code + "_";
        } else {
            p = path + "/" + BaseConfig.modeName + "_outside_"
                    + code + "_";
        }
        strings.clear();
        // Builds 18 paths with even suffixes 0, 2, …, 34; list position, not suffix, becomes the
        // frame index, so suffix 6 is frame 3.
        for (int i = 0; i < 36; i++, i++) {
            strings.add(p + i + ".png");
        }

        for (int i = 0; i < strings.size(); i++) {
            Log.e("I" + i, strings.get(i));
        }
    }

    // ****************************获取加载图片的文件夹路径********************************************************
    private String getFilePath(String name) {

        // Root of the outside frames for the current car type, without a color folder.
        return FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_outside";
    }

    // ****************************获取加载颜色下的图片的文件夹路径********************************************************
    private String getFilePathColor(String name) {
        return FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_outside" + "/" + name;
    }

    // ***************************************某个颜色下的图片信息读取到集合中*************************************************************
    private HashMap<Integer, Bitmap> listFileBitmap() {
        // Recycles the frames currently held, then decodes each listed path into the key of its
        // list position. Runs on doWork's background thread at startup and on the main thread from
        // changeCarColor and DownLoadColorFile.
        for (int i = 0; i < bitMap.size(); i++) {
            temBitmap = bitMap.get(i);
            if (temBitmap != null && !temBitmap.isRecycled()) {
                temBitmap.recycle();
                temBitmap = null;
            }
        }
        System.gc();
        for (int i = 0; i < strings.size(); i++) {
            bitMap.put(i, getBitmapData(strings.get(i).toString()));
            if (myProgressBar != null) {
                // Progress is a percentage of paths done; with 18 paths, at path 9 the bar shows
                // 50.
                myProgressBar.setProgress((int) (i * 100.0f / strings.size()));
            }
            Log.e("bitMap_Size", "bitMap_Size----->" + bitMap.size());
        }

        return bitMap;

    }

    // ************************************读取图片**********************************************************
    private Bitmap getBitmapData(String fileUri) {
        // Returns null when the file is missing or cannot be decoded, leaving a null frame in
        // bitMap.
        Bitmap bitmap = BitmapFactory.decodeFile(fileUri);
        if (bitmap == null) {
            return null;
        }
        // Every frame is forced to 768×576, the base getRealX and getRealY divide by, so hotspot
        // coordinates are in that frame space. createScaledBitmap can hand back the source itself
        // when no scaling is needed, hence the identity check before recycling.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, 768, 576, true);
        if (bitmap != b && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return b;
    }

    // ****************************监听器******************************************************************
    public void radioBtnClick(View view) {
        // Handles the close, color and trim buttons by view id.
        switch (view.getId()) {
            case R.id.radioBtn_rotate:// 关闭
                finish();
                break;
            case R.id.radioBtn_color:// 颜色
                colorGroup.setVisibility(colorGroup.getVisibility() == View.VISIBLE ? View.INVISIBLE
                        : View.VISIBLE);
                break;
            case R.id.radioBtn_trim:
                v = view;
                // The trim button is disabled while the decision and any download run, and enabled
                // again on each path that ends: opening a view, no network, download end or
                // download error.
                v.setEnabled(false);
                    if(BaseConfig.currentCarType.equals("荣威360") ){
                        Intent intent =new Intent(this,ImageActivity.class);
                        intent.putExtra("url",getIntent().getStringExtra("url"));
                        v.setEnabled(true);
                        startActivity(intent);
                    }else{
                        long size = LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("ROTATE_INSIDE_SIZE"));
                        long version = LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("ROTATE_INSIDE_VERSION"));
                        // The inside frames are fetched again when no size is stored (-1), when
                        // more entries were recorded than the folder now holds, or when the stored
                        // version is older than the current car type's entry in
                        // BaseConfig.carVerson. The first inside color is the one used.
                        if (size == -1 || size > countRotate360InImageSize() ||
                                version < BaseConfig.carVerson.get(BaseConfig.currentCarType)) {
                            long colorId = resVehicle.getInsideColors().get(0).getColorId();
                            long vehicleId = resVehicle.getInsideColors().get(0).getVehicleId();
                            BaseConfig.ROTATE_INSIDE_COLOR = resVehicle.getInsideColors().get(0).getName();
                            CustomProgress.show(Rotate360Activity.this, "检测新版本……", false, null);
                            view2 = CustomProgress.dialog;
                            // Without a network the dialog closes and the button comes back,
                            // leaving the user on this screen.
                            if (NetHelper.isNetworkConnected(Rotate360Activity.this)) {
                                DownLoadFile(BaseConfig.getRotate360Side(vehicleId, colorId, 0), BaseConfig.currentCarType, "rotate360_inside" + "/" + BaseConfig.ROTATE_INSIDE_COLOR);
                            } else {
                                view2.dismiss();
                                v.setEnabled(true);
                            }
                        } else {
                            BaseConfig.ROTATE_INSIDE_COLOR = resVehicle.getInsideColors().get(0).getName();
                            // 保存现在版本和资源包的版本
                            LocalStorageKeeper.keepLong(this, BaseConfig.getShareDataPath("ROTATE_INSIDE_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
                            Intent intent = new Intent(this, RotateInSideActivity.class);
                            v.setEnabled(true);
                            startActivity(intent);
                            // The outside frames and markers are released before leaving; onStart
                            // reloads them when fromInside is true.
                            imgview_360_outside.setImageBitmap(null);
                            clearCache();
                            removeViewGroup(views);
                        }
                    }

                break;
            default:
                break;
        }

    }

    private long countRotate360InImageSize() {
        // Creates the folder when missing so listFiles has a directory to read; it counts direct
        // entries, so each color subfolder counts once, not its images.
        File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_inside");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.listFiles().length;
    }

    private long countRotate360InColorImageSize(String name) {
        // Same count for one outside color's folder, compared with the stored size in
        // changeCarColor.
        File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_outside" + "/" + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.listFiles().length;
    }

    // ************************************下载文件以进度条显示***************************************************
    private void DownLoadFile(final String url, final String cartype, final String fileType) {
        // The work is posted to the main-thread handler, and each progress report is posted back
        // to it, since setProgressBarView changes views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view2 = CustomProgress.dialog;
                try {
                    FileDownLoader.downLoadFile(url,
                            cartype + "/" + fileType,
                            new FileDownLoader.onProgress() {
                                @Override
                                public void progress(final int progress) {
                                    // A progress of −1 marks the switch from downloading to
                                    // unpacking, shown as a full bar.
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
                                                setProgressBarView(view2, progress, downString[downIndex++
                                                        % downString.length]);
                                            }
                                        });

                                    }

                                }

                                @Override
                                public void onFinish() {
                                    Log.e("progress", "解压完成");
                                    Bitmap bitmap = null;
                                    File f = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_inside"
                                            + "/" + BaseConfig.ROTATE_INSIDE_COLOR + "/");
                                    // Each unpacked inside image is decoded, scaled to 1024×1024
                                    // and written back over its own file as JPEG at quality 100
                                    // before the inside view opens.
                                    for (int i = 0; i < f.listFiles().length; i++) {
                                        bitmap = BitmapFactory.decodeFile(f.listFiles()[i].getPath());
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

                                    // The stored size is the entry count right after unpacking,
                                    // which radioBtnClick later compares with the folder.
                                    LocalStorageKeeper.keepLong(Rotate360Activity.this, BaseConfig.getShareDataPath("ROTATE_INSIDE_SIZE"), countRotate360InImageSize());
                                    // 保存现在版本和资源包的版本
                                    LocalStorageKeeper.keepLong(Rotate360Activity.this, BaseConfig.getShareDataPath("ROTATE_INSIDE_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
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
                    // A failure while starting the download closes the dialog and re-enables the
                    // trim button.
                    e.printStackTrace();
                    view2.dismiss();
                    if (v != null) {
                        v.setEnabled(true);
                    }
                }
            }
        });
    }

    // *************************************对进度条进行文本设置********************************************************
    private void setProgressBarView(CustomProgress dialog, int progress,
                                    String msg) {

        // Looks up the dialog's views on each call and keeps the bar in myProgressBar, which
        // listFileBitmap also reports to.
        myProgressBar = (MyProgressBar) dialog.findViewById(R.id.myprogressBar);
        spinnerImageView = (ImageView) dialog.findViewById(R.id.spinnerImageView);
        message = (TextView) dialog.findViewById(R.id.message);
        spinnerImageView.setVisibility(View.GONE);
        myProgressBar.setVisibility(View.VISIBLE);
        myProgressBar.setProgress(progress);
        message.setText(msg);

    }

    // *****************************************************************************************
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the detector once it exists; before that, default handling applies.
        return detector == null ? super.onTouchEvent(event) : detector
                .onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events the detector consumes, such as scroll steps, stop here; the rest go through
        // normal dispatch so child views still receive them.
        return detector == null ? super.dispatchTouchEvent(ev) : detector
                .onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.e("msg", "msg---->>>onStop");
        isfrist = true;

    }

    @Override
    protected void onDestroy() {
        // Static frames and markers outlive the activity, so they are released here.
        Log.e("msg", "msg---->>>onDestroy");
        clearCache();
        removeViewGroup(views);
        super.onDestroy();
    }

    // ********************************************************************************************
    public static void setLayout(View view, int x, int y) {
        // Places the view by left and top margins x and y, keeping the width and height it already
        // had from addImgToViewGroup.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        margin.setMargins(x, y, margin.width + x, margin.height + y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
        Log.e("views" + views.size(), view.getX() + "：" + view.getY());
    }

    @SuppressLint("ResourceAsColor")
    private void initColorBtn() {
        // Without vehicle data or outside colors, no color items are added.
        if (resVehicle == null || resVehicle.getOutsideColors() == null) {
            return;
        }
        List<ResVehicleMainshow> res = null;
        for (int i = 0; i < resVehicle.getMainshows().size(); i++) {
            if (resVehicle.getMainshows().get(i).getMainshows().size() != 0) {
                res = resVehicle.getMainshows().get(i).getMainshows();
            }

        }

        // One color item per outside color, as changeCarColor reads them.
        for (int i = 0; i < resVehicle.getOutsideColors().size(); i++) {
            View view = getLayoutInflater()
                    .inflate(R.layout.item_color, null);
            colorGroup.addView(view);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(resVehicle.getOutsideColors().get(i).getName());
            CircleImageView1 imageView = (CircleImageView1) view
                    .findViewById(R.id.color);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // each trimmed color value must be a valid color string.
            imageView.setImageColor(Color.parseColor(resVehicle
                    .getOutsideColors().get(i).getColor().trim()));
        }
        // Each child's tag is its index, which onClick passes to changeCarColor as the color
        // position; this matches color order only while colorGroup held no other children before.
        for (int i = 0; i < colorGroup.getChildCount(); i++) {
            colorGroup.getChildAt(i).setTag(i);
            colorGroup.getChildAt(i).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Reacts only to views whose id is R.id.item_color, so the inflated color item's root must
        // carry that id.
        switch (v.getId()) {
            case R.id.item_color:
                changeCarColor((Integer) v.getTag());
                Log.e("item_color", "item_color---->" + (Integer) v.getTag());

                break;
        }

    }

    // *************************************************************************************************
    private void clearCache() {
        // Recycles every frame by key 0..size−1, empties the map and requests a collection so the
        // freed memory can be reused before the next frame set loads.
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

    // ***********************************在颜色按钮的点击事件中进行改变车身颜色*****************************************************************
    private void changeCarColor(int postion) {
        // The position picks the outside color; the same number is also used below as the frame
        // shown and the hotspot degree.
        long vehicleId = resVehicle.getOutsideColors().get(postion).getVehicleId();
        long colorId = resVehicle.getOutsideColors().get(postion).getColorId();
        color = resVehicle.getOutsideColors().get(postion).getName();
        long size = LocalStorageKeeper.readLong(this, BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color));
        long version = LocalStorageKeeper.readLong(this, BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color));
        Log.e("count", BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color) + "|" + countRotate360InColorImageSize(color));
        Log.e("verson", BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color) + "|" + BaseConfig.carVerson.get(BaseConfig.currentCarType));
        Log.e("postion", "positon" + postion);
        Log.e("vehicleId", "vehicleId" + vehicleId);
        Log.e("colorId", "colorId" + colorId);
        Log.e("size", "size" + size);
        Log.e("color", "color" + color);
        Log.e("version", "version" + version);
        // A color's frames are downloaded again when no count is stored, when the folder now holds
        // a different number of entries than recorded, or when the stored version is older. Otherwise they are
        // loaded here on the calling thread while the dialog is shown.
        if (size == -1 || size != countRotate360InColorImageSize(color) ||
                version < BaseConfig.carVerson.get(BaseConfig.currentCarType)) {
            DownLoadColorFile(BaseConfig.getRotate360Side(vehicleId, colorId, 1), BaseConfig.currentCarType, "rotate360_outside", resVehicle.getOutsideColors().get(postion).getName());
        } else {
            // Loads on the main thread with the dialog open; the dialog's progress bar receives
            // listFileBitmap's updates.
            CustomProgress.show(Rotate360Activity.this, "正在加载……", false, null);
            view2 = CustomProgress.dialog;
            myProgressBar = (MyProgressBar) view2
                    .findViewById(R.id.myprogressBar);
            if (bitMap != null) {
                clearCache();
            }
            if (strings != null) {
                strings.clear();
            }
            getListFileData(getFilePathColor(color));
            clearCache();
            bitMap = listFileBitmap();
            Log.e("Msg", "Msg--->" + bitMap.toString());
            // Example: position 2 shows frame 2 (file suffix 4) and the markers for key "50".
            imgview_360_outside.setImageBitmap(bitMap.get(postion));
            changeHotToDegree(postion);
            // A fresh detector is made for the new frame set; the scroll index i keeps its earlier
            // value.
            detectorGestureLode();
            view2.dismiss();
        }
    }

    // ***********************************************************************************************
    private void DownLoadColorFile(final String url, final String cartype, final String fileType, final String color) {
        // The dialog is shown before posting, so CustomProgress.dialog is already set when the
        // runnable reads it.
        CustomProgress.show(Rotate360Activity.this, "检测新版本……", false, null);
        view2 = CustomProgress.dialog;
        handler.post(new Runnable() {
            @Override
            public void run() {
                view2 = CustomProgress.dialog;
                try {
                    FileDownLoader.downLoadFile(url,
                            cartype + "/" + fileType + "/" + color,
                            new FileDownLoader.onProgress() {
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
                                                setProgressBarView(view2, progress, downString[downIndex++
                                                        % downString.length]);
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onFinish() {
                                    Log.e("progress", "解压完成");
                                    // 保存现在版本和资源包的版本
                                    Log.e("count", BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color) + "|" + countRotate360InColorImageSize(color));
                                    Log.e("version", BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color) + "|" + BaseConfig.carVerson.get(BaseConfig.currentCarType));
                                    // Size and version are stored only after unpacking ends, so a
                                    // color whose download never finished is fetched again on the
                                    // next choice.
                                    LocalStorageKeeper.keepLong(Rotate360Activity.this, BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color), countRotate360InColorImageSize(color));
                                    LocalStorageKeeper.keepLong(Rotate360Activity.this, BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color), BaseConfig.carVerson.get(BaseConfig.currentCarType));
                                    view2.dismiss();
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
                                    // Shows frame 0 rather than the chosen position, and markers
                                    // are not moved here; they change on the next scroll step.
                                    imgview_360_outside.setImageBitmap(bitMap.get(0));
                                    detectorGestureLode();

                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    view2.dismiss();
                }
            }
        });
    }

    // *************************************************************************************************
    class doWork extends AsyncTask<String, String, String> {

        // onPostExecute() 中需要接口
        onPostExecute onPostExecute = null;

        /**
         * Takes the callback run on the main thread once frames, markers and detector are ready.
         */
        public doWork(onPostExecute onPostExecute) {

            this.onPostExecute = onPostExecute;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before loading, opening the dialog whose bar listFileBitmap
            // fills.
            super.onPreExecute();
            CustomProgress.show(Rotate360Activity.this, "正在加载……", false, null);
            view2 = CustomProgress.dialog;
            myProgressBar = (MyProgressBar) view2
                    .findViewById(R.id.myprogressBar);
        }

        @Override
        protected String doInBackground(String... params) {
            // Loads the frames off the main thread from the car type's outside folder root, with
            // no color subfolder.
            clearCache();
            // 读取外景图片路径
            getListFileData(getFilePath(carName));
            // 加载图片
            listFileBitmap();
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // Needs the frames loaded; the displayed frame's size drives the screen scale factors
            // and the marker coordinates.
            imgview_360_outside.setImageBitmap(bitMap.get(Integer.valueOf(rongweiPosition)));
            imgview_360_outside.setDrawingCacheEnabled(true);
            // 获取图片真实长度高度
            imgWidth = ((BitmapDrawable) imgview_360_outside.getDrawable())
                    .getBitmap().getWidth();
            imgHigth = ((BitmapDrawable) imgview_360_outside.getDrawable())
                    .getBitmap().getHeight();
            Log.e("ppppppp", imgWidth + ":" + imgHigth);
            // 关闭图片缓存
            imgview_360_outside.setDrawingCacheEnabled(false);
            // 获取屏幕和图片大小的比例
            BaseConfig.wScale = BaseConfig.wm_wight / imgWidth;
            // Example: a 768×576 frame on a 1920×1080 screen gives wScale 2.5 and hScale 1.875.
            BaseConfig.hScale = BaseConfig.wm_hight / imgHigth;
            Log.e("qqqqqq", BaseConfig.wScale + ":" + BaseConfig.hScale);
            // 第一步；先调用getDegreeHotdex（）方法，通过度数分组热点图
            getDegreeHotdex();
            Log.e("msg", "msg--->outsideHotmap" + outSideHotMap.size());
            // 第二步；调用获取热点最大数量方法
            findHotToDegreeMax();

            // 第三步：根据最大的热点的数量添加imageView到容器中
            addImgToViewGroup(max);

            // 第四步：根据度数显示热点；
            changeHotToDegree(Integer.valueOf(rongweiPosition));
            Log.e("msg",
                    "----------------------------执行了……-------------------------");
            // 第五步：add viewgroup至父容器中
            addViewGroup(views);
            changeHotToDegree(Integer.valueOf(rongweiPosition));
            // 第六步；侦听滑动；
            detectorGestureLode();
            changeHotToDegree(Integer.valueOf(rongweiPosition));

            // The callback runs last, after the markers are attached and the detector exists.
            onPostExecute.onPostExecute();

        }

    }

    // *************************************************************************************************

    public interface onPostExecute {

        /**
         * Called from doWork's onPostExecute on the main thread; the callers here use it to close
         * the dialog and apply the saved color.
         */
        void onPostExecute();

    }

    // *************************************************************************************************
    private int getRealX(float x) {
        // x1 maps a hotspot x from the 768-wide frame space onto the displayed frame, which is
        // itself 768 wide, so it equals x. x2 is half the screen width minus two thirds of the
        // frame width. Example: screen 1920 and x 100 give 100 + (960 − 512) = 548.
        int x1 = (int) (imgWidth * x / 768.0f);
        int x2 = (int) (BaseConfig.wm_wight / 2 - (imgWidth / (360.0f / 240.0f)));
        return x1 + x2;
    }

    // *************************************************************************************************
    private int getRealY(float y) {
        // Same scheme vertically over the 576-high base. Example: screen 1080 and y 200 give 200 +
        // (540 − 384) = 356.
        int y1 = (int) (imgHigth * y / 576.0f);
        int y2 = (int) (BaseConfig.wm_hight / 2 - (imgHigth / 1.5f));
        return y1 + y2;
    }

    /**
     * Static, so its value is kept across instances; onStart clears it after reading it as true.
     */
    public static boolean fromInside = false;
}
