/*
 * Shows the home screen for the car type in BaseConfig.currentCarType. It decodes the cached
 * vehicle JSON, picks exterior and interior backgrounds from the download folder, builds a row of
 * color swatches that swap the car image, and sends the toolbar buttons to other activities. The
 * rotate button opens Rotate360Activity straight away when the stored file count and version show
 * a current download; otherwise it downloads and unzips the images through FileDownLoader while a
 * CustomProgress dialog is updated through the handler. When a companion package is missing, a
 * confirm dialog queues its APK in DownloadManager and registers a receiver that opens the
 * installer once the download completes. Order in onCreate matters: resVehicle must be decoded
 * before initBackGround, and linear3 must be found before initColorBtn adds swatches to it.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.BaseData;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Computing.ComputingActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Customer.CustomerActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Picture.PictureActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Rotate360Activity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive.TestdriveActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.VS.VsActivity;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.video.VideoActivity;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleColor;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleMainshow;
import com.telnedex.iCar.RongWeiCar.Json.SetDeviceInfo;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.RongWeiCar.utils.MyProgressBar;
import com.telnedex.iCar.RongWeiCar.utils.NetHelper;
import com.telnedex.iCar.RongWeiCar.utils.Writer;
import com.telnedex.iCar.saicmobile.home.CircleImageView1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listener interfaces itself, so every toolbar button and every color swatch goes
 * through the single onClick switch.
 */
public class HomepageActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * All of these get this activity as click listener in init; their clicks are told apart by
     * view id in onClick.
     */
    private ImageButton imgBtn_home, imgBtn_choicecar, imgBtn_customer,
            imgBtn_ibooks, imgBtn_computing, imgBtn_configuration,
            imgBtn_testdrive, imgBtn_vs, imgBtn_atlas, imgBtn_comments,
            imgBtn_content;
    private RadioButton radioBtn_rotate, radioBtn_color, radioBtn_trim;
    private ImageView img_HomePage_Img;
    private ImageView imgGalleryBack, imgview_title, imgview_car;
    private int count = 0;
    /**
     * Parity counter for the interior toggle in radioBtnClick: an odd count shows the interior and
     * an even count restores the exterior. For example, the first tap makes it 1 (interior) and
     * the second makes it 2 (exterior).
     */
    private int radioCount = 0;
    private ProgressBar progressBarvision;
    private LinearLayout linearLayout1, linearLayout2,linear3;
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayout linerlayout;
    private WindowManager manager;
    private boolean apkEsxt = false;
    private CompleteReceiver completeReceiver;
    private int isClick = 0;
    int handmsg = 1;
    /**
     * Static so they outlive this instance; onDestroy recycles both and changeCarColor recycles
     * backBitmap before decoding a new one.
     */
    private static Bitmap hompageImage = null;
    private static Bitmap backBitmap = null;
    private static final int DOWN_UPDATE = 0;
    private static final int DOWN_OVER = 1;
    Handler handler = new Handler();
    /**
     * Nested mainshow entries of the last top-level mainshow whose nested list is non-empty; their
     * order fixes the keys used in imageFiles.
     */
    ArrayList<ResVehicleMainshow> colorIds = null;
    /**
     * Outside colors whose colorId matches an entry of colorIds, in colorIds order; swatch tag i
     * indexes this list.
     */
    ArrayList<ResVehicleColor> resVehicleColors = null;
    /**
     * Status texts cycled by downIndex modulo the array length, so with one entry every progress
     * update shows the same text.
     */
    String[] downString = { "正在下载"
    };
    int downIndex = 0;
    /**
     * Progress dialog handle, taken from CustomProgress.dialog in DownLoadFile; it stays null
     * until then, which is why the dismiss calls test it first.
     */
    CustomProgress view2 = null;
    /**
     * Keys are the decimal strings "0", "1", ... of colorIds positions; values are image paths
     * without the ".png" suffix, which changeCarColor appends.
     */
    HashMap<String, File> imageFiles = new HashMap<String, File>();
    Gson gson=new Gson();
    ResVehicle resVehicle=null;
    private MyProgressBar myProgressBar;
    private ImageView spinnerImageView;
    private TextView message;
    /**
     * mainBackId ends up with the back image id of the last mainshow flagged outside and feeds the
     * exterior image; outsideId ends up with the last unflagged one and is passed to
     * getImageName(false, ...) for the interior image.
     */
    long mainBackId=0;
    long outsideId=0;
    long waitTime = 2000;
    long touchTime = 0;
    private SetDeviceInfo deviceInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homepage_layout);

        // BaseConfig.account and password come from this preferences file and are null when never
        // saved.
        sPreferences = getSharedPreferences("frist_name", 0);
        BaseConfig.account = sPreferences.getString("user_account", null);
        BaseConfig.password = sPreferences.getString("password", null);
        editor = sPreferences.edit();
        // Resets the selected color index to "0"; the changeCarColor("0") queued by initColorBtn
        // later replaces it with that color's index in the outside color list.
        editor.putString("rongweiPosition", "0");
        editor.commit();

        // Sets BaseConfig.exsitVS from the files in the base folder before the VS button can be
        // pressed.
        String filename = getFilePath(BaseConfig.currentCarType);
        getListFileData(filename);

        initDataBase();
        initBackGround();
        linearLayout1 = (LinearLayout) findViewById(R.id.linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linear2);
        linear3 = (LinearLayout) findViewById(R.id.color);
        init();
        initColorBtn();
        linearInit();
        deviceInfo = new SetDeviceInfo(this, getPackageName());
    }

    private void linearInit() {
        linearLayout1.setBackgroundColor(BaseConfig.liner_color );
        linearLayout2.setBackgroundColor(BaseConfig.liner_color );
        linear3.setBackgroundColor(BaseConfig.liner_color );
        Log.e("BaseConfig.liner_color","#"+BaseConfig.liner_color);
        linearLayout1.setAlpha(0.9f);
        linearLayout2.setAlpha(0.9f);
    }

    private void initDataBase() {
        // Each car type has its own stored JSON under "resVihicle" plus the car type name.
        String data=BaseData.getInstance(this).getValue("resVihicle"+BaseConfig.currentCarType);
        resVehicle=gson.fromJson(data,ResVehicle.class);
    }
    private void initBackGround() {

        // Runs over every mainshow, so when several share the same isOutside flag the last one's
        // id wins.
        for (int i = 0; i < resVehicle.getMainshows().size(); i++) {
            Log.e("getIsOutside","getIsOutside--。"+resVehicle.getMainshows().get(i).getIsOutside());
            if(resVehicle.getMainshows().get(i).getIsOutside()){
                mainBackId= resVehicle.getMainshows().get(i).getBackimageId();
                Log.e("mainBackId","mainBackId--。"+mainBackId+"getImageName(true,mainBackId)-->"+getImageName(true,mainBackId));
            }else{
                outsideId=resVehicle.getMainshows().get(i).getBackimageId();
                Log.e("outsideId","outsideId--。"+outsideId+"getImageName(true,outsideId)-->"+getImageName(false,outsideId));
            }

        }
        img_HomePage_Img = (ImageView) findViewById(R.id.img_HomePage_Img);
        ImageUtils.getInstance();
        // Stored in the static field so onDestroy can recycle it.
        hompageImage =ImageUtils.decodeSampledBitmapFromResource(getImageName(true,mainBackId), -2, -2);
        img_HomePage_Img.setImageBitmap(hompageImage);
    }

    /**
     * Builds "<download root>/<car type>/base/<modeName>_mainshow_background_outside_<id>.png" (or
     * "inside" when isout is false). It first tries modeName with underscores turned into spaces
     * and falls back to the raw modeName when that file is absent. For example, modeName "A_B" and
     * id 24 give "A B_mainshow_background_outside_24.png" first, then
     * "A_B_mainshow_background_outside_24.png"; the fallback path is returned whether or not it
     * exists.
     */
    private String getImageName(boolean isout,long id) {// _mainshow_background_inside_24.png
        String path="";
       if(isout){
           File cacheDir =  new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/base/"+BaseConfig.modeName.replace("_", " ")+"_mainshow_background_outside_"+id+".png");
           if (!cacheDir.exists()) {
               cacheDir = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/base/"+BaseConfig.modeName+"_mainshow_background_outside_"+id+".png");
           }
           path = cacheDir.getPath();
       }else{
           File cacheDir =  new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/base/"+BaseConfig.modeName.replace("_", " ")+"_mainshow_background_inside_"+id+".png");
           if (!cacheDir.exists()) {
               cacheDir = new File(FileDownLoader.getDownLoadPath()+"/"+BaseConfig.currentCarType+"/base/"+BaseConfig.modeName+"_mainshow_background_inside_"+id+".png" );
           }
           path = cacheDir.getPath();
       }
            return path;
    }

    private void init() {
        try {
            radioBtn_trim = (RadioButton) findViewById(R.id.radioBtn_trim);
            radioBtn_color = (RadioButton) findViewById(R.id.radioBtn_color);
            radioBtn_rotate = (RadioButton) findViewById(R.id.radioBtn_rotate);
            imgview_title = (ImageView) findViewById(R.id.imgview_title);
            // Sizes the title to 37.5% of the screen width and 8.3% of the height plus 20 px; on
            // 1280x800 that is 480 by 86 (66.4 + 20, truncated).
            imgview_title.getLayoutParams().width = (int) (BaseConfig.wm_wight * 0.375);
            imgview_title.getLayoutParams().height =  (int) (BaseConfig.wm_hight * 0.083+20);
            // getTitleRes picks the drawable whose index matches the current car type in
            // BaseConfig.carType.
            titleBitmap = BitmapFactory.decodeResource(getResources(), getTitleRes());
            imgview_title.setImageBitmap(titleBitmap);

            animTitle(imgview_title);

            imgview_car = (ImageView) findViewById(R.id.imgview_car);
            // The car image takes 80% by 75% of the screen (1024 by 600 on 1280x800) and stays
            // empty until changeCarColor decodes a color image.
            imgview_car.getLayoutParams().width = (int) (BaseConfig.wm_wight * 0.8);
            imgview_car.getLayoutParams().height = (int) (BaseConfig.wm_hight * 0.75);
            imgview_car.setImageBitmap(null);

            animCar(imgview_car);

            imgBtn_choicecar = (ImageButton) findViewById(R.id.imgBtn_choicecar);
            imgBtn_home = (ImageButton) findViewById(R.id.imgBtn_home);
            imgBtn_customer = (ImageButton) findViewById(R.id.imgBtn_customer);
            imgBtn_ibooks = (ImageButton) findViewById(R.id.imgBtn_ibooks);
            imgBtn_computing = (ImageButton) findViewById(R.id.imgBtn_computing);
            imgBtn_configuration = (ImageButton) findViewById(R.id.imgBtn_configuration);
            imgBtn_testdrive = (ImageButton) findViewById(R.id.imgBtn_testdrive);
            imgBtn_vs = (ImageButton) findViewById(R.id.imgBtn_vs);
            imgBtn_atlas = (ImageButton) findViewById(R.id.imgBtn_atlas);
            imgBtn_comments = (ImageButton) findViewById(R.id.imgBtn_comments);
            imgBtn_content = (ImageButton) findViewById(R.id.imgBtn_content);
            imgBtn_home.setOnClickListener(this);
            imgBtn_choicecar.setOnClickListener(this);
            imgBtn_customer.setOnClickListener(this);
            imgBtn_ibooks.setOnClickListener(this);
            imgBtn_computing.setOnClickListener(this);
            imgBtn_configuration.setOnClickListener(this);
            imgBtn_testdrive.setOnClickListener(this);
            imgBtn_vs.setOnClickListener(this);
            imgBtn_atlas.setOnClickListener(this);
            imgBtn_comments.setOnClickListener(this);
            imgBtn_content.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one swatch per matched outside color, then builds the color-image map on a background
     * thread and selects the first swatch when that finishes.
     */
    private void initColorBtn(){

        // Returns before touching linear3 when the vehicle or its outside color list is missing,
        // leaving colorIds and resVehicleColors null.
        if(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType) == null ||  BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors() == null){
            return;
        }
        // Later mainshows with non-empty nested lists overwrite earlier ones.
        for (int i = 0; i < BaseConfig.getResVehicle().getMainshows().size(); i++) {
            if(BaseConfig.getResVehicle().getMainshows().get(i).getMainshows().size()!=0){
                colorIds = BaseConfig.getResVehicle().getMainshows().get(i).getMainshows();
            }
        }
        if(colorIds == null){
            return;
        }
        resVehicleColors = new ArrayList<ResVehicleColor>();
        // Every outside color whose colorId equals the entry is added, so swatch i lines up with
        // imageFiles key i only when each color id matches exactly one outside color.
        for (int i = 0; i < colorIds.size(); i++) {
            for(int j=0;j<BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().size();j++){
                if(colorIds.get(i).getColorId().equals(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().get(j).getColorId())){
                    resVehicleColors.add(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().get(j));
                }
            }

        }
        for(int i = 0;i < resVehicleColors.size();i++) {
            View view = getLayoutInflater().inflate(R.layout.item_color, null);
            linear3.addView(view);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(resVehicleColors.get(i).getName());
            CircleImageView1 imageView = (CircleImageView1) view.findViewById(R.id.color);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the color text is trimmed first.
            imageView.setImageColor(Color.parseColor(resVehicleColors.get(i).getColor().trim()));

        }

        // Tags are the child positions, so tag i equals the swatch index into resVehicleColors;
        // onClick only reaches the item_color case when the inflated item root has that id.
        for(int i = 0;i < linear3.getChildCount();i++){
            linear3.getChildAt(i).setTag(i);
            linear3.getChildAt(i).setOnClickListener(this);
        }


        // The background step only creates File objects and checks nothing on disk; onPostExecute
        // runs on the main thread, where touching views is allowed.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected String doInBackground(String... params) {
                File cacheDir = new File(FileDownLoader.getDownLoadPath().getPath()+"/"+ BaseConfig.currentCarType+"/"+ "base" + "/");
                String parePath=FileDownLoader.getDownLoadPath().getPath()+"/"+ BaseConfig.currentCarType+"/"+ "base" + "/";
                for (int j = 0; j < colorIds.size(); j++) {
                            // The path has no extension; changeCarColor adds ".png" when decoding.
                            File f = new File(parePath+"" + BaseConfig.modeName + "_mainshow_color_outside_"+ colorIds.get(j).getImageId());
                            imageFiles.put(j+"", f);
                }

                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (view2 != null && view2.isShowing()) {

                }
                // Shows the first color; it needs resVehicleColors to have at least one entry.
                changeCarColor("0");
            }
        }.execute();

    }

    private Bitmap titleBitmap = null;
    /**
     * Index i pairs with BaseConfig.carType[i], so both arrays must keep the same order and
     * length.
     */
    public int[] titleBitMap = { R.drawable.pic_350_word,
            R.drawable.pic_550_word, R.drawable.pic_750_word,
            R.drawable.pic_950_word, R.drawable.pic_w5_word,
            R.drawable.pic_360_word };

    /**
     * Slides the car over one second from half the screen width to one sixth of it, and from 20%
     * to 30% of the height. On 1280x800 that is X 640 to about 213 and Y 160 to 240.
     */
    private void animCar(ImageView v) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(

                ObjectAnimator.ofFloat(v,"X", BaseConfig.wm_wight * 5 / 10,  BaseConfig.wm_wight / 6 ).setDuration(1000)
                ,
                ObjectAnimator.ofFloat(v,"Y", BaseConfig.wm_hight * 2.0f / 10.0f, BaseConfig.wm_hight * 3.0f / 10.0f).setDuration(1000)
        );
        animatorSet.start();
    }


    /**
     * Keyframes on translationX bring the title in from 800 px off the left edge, then bounce
     * between 80 and 60 and settle at 50 over 1.5 seconds.
     */
    private void animTitle(ImageView v) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(

                ObjectAnimator.ofFloat(v, "translationX",
                        new float[] { -800, 80, 60, 80, 60, 50 })
                        .setDuration(1500));
        animatorSet.start();
    }

    @Override
    protected void onResume() {

        // Forces landscape on each resume, before the superclass call.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only sees touches that no child view consumed. While the swatch row is visible, a press
     * below its top edge is swallowed; any other press hides the swatches and toggles both toolbar
     * panels together.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(event.getY()>linear3.getY()&&linear3.getVisibility() == View.VISIBLE){
                    return true ;
                }
                linear3.setVisibility(View.INVISIBLE);
                if (linearLayout1.getVisibility() == View.VISIBLE) {
                    linearLayout1.setVisibility(View.INVISIBLE);
                    linearLayout2.setVisibility(View.INVISIBLE);
                } else {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static bitmaps are recycled and cleared so a later instance does not draw a recycled
        // bitmap.
        Log.e("backBitmap.recycle()", "backBitmap.recycle()");
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
        }
        if (hompageImage != null) {
            hompageImage.recycle();
            hompageImage = null;
        }
        if (titleBitmap != null) {
            titleBitmap.recycle();
            titleBitmap = null;
        }
        System.gc();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_home:
                finish();
                break;
            case R.id.imgBtn_choicecar:
                Intent intent_carchoice = new Intent(this,
                        VideoActivity.class);
                startActivity(intent_carchoice);

                break;
            case R.id.imgBtn_customer:
                Intent intent_customer = new Intent(this, CustomerActivity.class);
                startActivity(intent_customer);
                break;
            case R.id.imgBtn_computing:
                Intent intent_imgBtn_computing = new Intent(this,
                        ComputingActivity.class);
                intent_imgBtn_computing.putExtra("Id",
                        R.id.imgBtn_computing);
                startActivity(intent_imgBtn_computing);
                break;
            case R.id.imgBtn_configuration:
                Intent intent_imgBtn_configuration = new Intent(this,
                        ComputingActivity.class);
                intent_imgBtn_configuration.putExtra("Id",
                        R.id.imgBtn_configuration);
                startActivity(intent_imgBtn_configuration);
                break;
            case R.id.imgBtn_testdrive:
                Intent intent_testdrive = new Intent(this, TestdriveActivity.class);
                startActivity(intent_testdrive);
                break;
            case R.id.imgBtn_vs:

                // exsitVS was set in onCreate by getListFileData from the "_compete_" files in the
                // base folder.
                if( BaseConfig. exsitVS ==true ){
                    Intent intent_vs = new Intent(this, VsActivity.class);
                    startActivity(intent_vs);
                }else{
                    Toast.makeText(getApplicationContext(), "该车没有竞品图片", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.imgBtn_atlas:
                Intent intent_atlas = new Intent(this, PictureActivity.class);
                startActivity(intent_atlas);
                break;
            case R.id.imgBtn_content:
                // Launches the companion package when getPackageInfo finds it;
                // NameNotFoundException means it is not installed and leads to the download
                // confirm dialog.
                isClick++;
                try {
                    PackageInfo packageInfo = this.getPackageManager().getPackageInfo("com.newv.smartgate",0);
                    if(null != packageInfo){
                        Intent mainIntent = new Intent();
                        Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.newv.smartgate");
                        startActivity(intent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.e("0000000000000","iiiiiiiiiiiiiiiiiiiiii");
                    dialog_Exit(this);
                }
                break;

            case R.id.item_color:
                // The tag is the Integer swatch index, so this passes "0", "1", and so on.
                changeCarColor(v.getTag()+"");

                break;

            default:
                break;
        }
    }

    /**
     * Public with a single View parameter, the signature that XML android:onClick handlers
     * require.
     */
    public void radioBtnClick(View view) {
        switch (view.getId()) {
            case R.id.radioBtn_trim:
                radioCount++;
                if (radioCount % 2 != 0) {
                    radioBtn_trim.setBackgroundResource(R.drawable.btn_appearance);
                    hompageImage =ImageUtils.decodeSampledBitmapFromResource(getImageName(false,outsideId), -2, -2);
                    img_HomePage_Img.setImageBitmap(hompageImage);

                    imgview_title.setVisibility(View.GONE);
                    imgview_car.setVisibility(View.GONE);
                    radioBtn_color.setVisibility(View.GONE);
                    linear3.setVisibility(View.INVISIBLE);
                } else {
                    radioBtn_trim.setBackgroundResource(R.drawable.btn_interior);
                    hompageImage=ImageUtils.decodeSampledBitmapFromResource(getImageName(true,
                           mainBackId), -2, -2);
                    img_HomePage_Img.setImageBitmap(hompageImage);
                    imgview_title.setVisibility(View.VISIBLE);
                    imgview_car.setVisibility(View.VISIBLE);
                    radioBtn_color.setVisibility(View.VISIBLE);
                    animCar(imgview_car);

                    animTitle(imgview_title);

                    linear3.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.radioBtn_color:
                // Toggles the swatch row and always hides both toolbar panels so they do not
                // overlap it.
                linear3.setVisibility(linear3.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                linearLayout1.setVisibility(View.INVISIBLE);
                linearLayout2.setVisibility(View.INVISIBLE);
                break;
            case R.id.radioBtn_rotate:
                // Disabled to block repeat taps; it is enabled again on the direct-open path, on
                // the offline path, in the download's onFinish and on a download exception.
                radioBtn_rotate.setEnabled(false);
                    if(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType) != null){
                        Writer.Say("color","color"+BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().size());
                    }
                    long size = LocalStorageKeeper.readLong(HomepageActivity.this,  BaseConfig.getShareDataPath("TOTATE_OUTSIDE_SIZE"));
                    long version = LocalStorageKeeper.readLong(HomepageActivity.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"));
                    // The cached images are used only when a stored size exists (-1 is treated as
                    // none), the folder holds at least that many entries and the stored version is
                    // not older than BaseConfig.carVerson for this car. For example, a stored size
                    // of 36 with 36 files and version 3 against 3 opens directly; 30 files on disk
                    // starts a new download.
                    if (size != -1 && (size <=  countRotate360OutImageSize())
                            && (version >= BaseConfig.carVerson.get(BaseConfig.currentCarType))) {
                        LocalStorageKeeper.keepLong(HomepageActivity.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
                        Intent intent = new Intent(HomepageActivity.this,
                                Rotate360Activity.class);
                        String name = BaseConfig.carType[BaseConfig.selectIndex];
                        intent.putExtra("name", name);
                        intent.putExtra("url", getImageName(false, outsideId));
                        if (view2 != null && view2.isShowing()) {
                            view2.dismiss();
                        }
                        radioBtn_rotate.setEnabled(true);
                        startActivity(intent);
                        return;
                    }
                    long colorId = 0;
                    long vehicleId = 0;
                    // Falls back to the car type name with underscores replaced by spaces, the
                    // second key form the map may use.
                    ResVehicle res = BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType);
                    if(res == null){
                        String name = BaseConfig.currentCarType.replace("_"," ");
                        res = BaseConfig.ResVehicleMap.get(name);
                    }
                    // The last outside color flagged default provides both ids; if none is
                    // flagged, both stay 0.
                    for (int i = 0; i < res.getOutsideColors().size(); i++) {
                        if (res.getOutsideColors().get(i).getIsDefault() != null && res.getOutsideColors().get(i).getIsDefault()) {
                            colorId = res.getOutsideColors().get(i).getColorId();
                            vehicleId = res.getOutsideColors().get(i).getVehicleId();
                        }
                    }
                    if(NetHelper.isNetworkConnected(this)){
                        // The archive is unpacked under "<car type>/rotate360_outside", the same
                        // folder countRotate360OutImageSize counts.
                        DownLoadFile(BaseConfig.getRotate360Side(vehicleId,colorId,1L), BaseConfig.currentCarType, "rotate360_outside");
                    }else{
                        radioBtn_rotate.setEnabled(true);
                        Toast.makeText(this,BaseConfig.POSTERROR,Toast.LENGTH_LONG).show();
                        if (view2 != null && view2.isShowing()) {
                            view2.dismiss();
                        }
                    }
                    break;

            default:
                break;
        }
    }
    /**
     * Kills background processes of every package whose process importance value is above
     * IMPORTANCE_SERVICE, meaning less important than a service; killBackgroundProcesses needs the
     * KILL_BACKGROUND_PROCESSES permission.
     */
    private void clear(Context context) {

        ActivityManager activityManger = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list = activityManger
                .getRunningAppProcesses();

        if (list != null)

            for (int i = 0; i < list.size(); i++) {

                ActivityManager.RunningAppProcessInfo apinfo = list.get(i);

                System.out.println("pid---->>>>>>>" + apinfo.pid);
                System.out.println("processName->> " + apinfo.processName);
                System.out.println("importance-->>" + apinfo.importance);
                String pkgList[] = apinfo.pkgList;
                if (apinfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    for (int j = 0; j < pkgList.length; j++) {
                        activityManger.killBackgroundProcesses(pkgList[j]);

                    }
                }
            }

    }

    /**
     * Starts the download from the handler's thread. Each progress callback is posted back to the
     * handler so dialog updates run there whatever thread reports them. A progress value of -1
     * marks the unzip phase, shown as a full bar.
     */
    private void DownLoadFile( final String url,final String cartype, final String fileType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view2 = CustomProgress.dialog;
                try {
                    FileDownLoader.downLoadFile(url, cartype + "/" + fileType, new FileDownLoader.onProgress() {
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
                                Log.e("progress",   progress + "%");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setProgressBarView(view2, progress, downString[downIndex++ % downString.length]);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.e("progress", "解压完成");
                            // Recording the entry count and version lets the next rotate tap pass
                            // the check in radioBtnClick and skip the download.
                            LocalStorageKeeper.keepLong(HomepageActivity.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_SIZE"), countRotate360OutImageSize());
                            LocalStorageKeeper.keepLong(HomepageActivity.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));

                            Intent intent = new Intent(HomepageActivity.this, Rotate360Activity.class);
                            intent.putExtra("url", getImageName(false, outsideId));
                            String name = BaseConfig.carType[BaseConfig.selectIndex];
                            intent.putExtra("name", name);
                            radioBtn_rotate.setEnabled(true);
                            startActivity(intent);
                            view2.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    radioBtn_rotate.setEnabled(true);
                    if (view2 != null && view2.isShowing()) {
                        view2.dismiss();
                    }
                }
            }
    });
    }
    /**
     * Looks the dialog's views up again on each call, hides the spinner and shows the determinate
     * bar with the given percentage and text.
     */
    private void setProgressBarView(CustomProgress view2, int progress, String msg) {
        myProgressBar = (MyProgressBar) view2.findViewById(R.id.myprogressBar);
        spinnerImageView = (ImageView) view2.findViewById(R.id.spinnerImageView);
        message = (TextView) view2.findViewById(R.id.message);
        spinnerImageView.setVisibility(View.GONE);
        myProgressBar.setVisibility(View.VISIBLE);
        myProgressBar.setProgress(progress);
        message.setText(msg);
    }
    /**
     * Counts the entries, files and subfolders alike, directly inside the rotate folder. It
     * creates the folder first so a fresh install counts 0 rather than failing on a missing
     * directory.
     */
    private long countRotate360OutImageSize() {
        File file = new File(FileDownLoader.getDownLoadPath().getPath()+"/"+  BaseConfig.currentCarType+"/"+ "rotate360_outside");
        if (!file.exists()) {
            file.mkdirs();
        }
        long totateOutSize = file.listFiles().length;
        return totateOutSize;
    }
    /**
     * Stores the index of the chosen color within the full outside color list (-1 if it is not
     * there). It decodes the car image only once imageFiles is complete, so a tap before the
     * background task finishes updates only the preference.
     */
    private void changeCarColor(String positon) {
        // Rotate360Activity reads rongweiPosition as an index into getOutsideColors().
        editor.putString("rongweiPosition", "" + BaseConfig.getResVehicle().getOutsideColors().indexOf(resVehicleColors.get(Integer.parseInt(positon))));
        editor.commit();
        if (imageFiles.size() == colorIds.size()) {
            Log.e("imageFiles"+imageFiles.size(),"imageid"+positon );
            if (backBitmap != null) {
                backBitmap.recycle();
                backBitmap = null;
                // The previous bitmap is recycled before decoding the next one, so only one color
                // image is held at a time.
                System.gc();
            }
            backBitmap = BitmapFactory.decodeFile(imageFiles.get(positon).getPath()+".png");
            imgview_car.setImageBitmap(backBitmap);
        }
    }

    /**
     * Returns 0 when the current car type is not in BaseConfig.carType.
     */
    private int getTitleRes() {
        for (int i = 0; i < BaseConfig.carType.length; i++) {
            if (BaseConfig.carType[i].equals(BaseConfig.currentCarType)) {
                return titleBitMap[i];
            }
        }

        return 0;
    }

    private void getListFileData(String filePath) {
        File file = new File(filePath);
        // listFiles returns null when the folder is missing (not downloaded yet, or removed from the
        // SD card); that is treated as an empty folder.
        File[] filepic = file.listFiles();
        if (filepic == null) {
            filepic = new File[0];
        }
        List<String> listData = new ArrayList<String>();
        for (int i = 0; i < filepic.length; i++) {
            // The first name containing "_compete_" sets the flag and stops the scan. An empty
            // folder skips the loop and leaves exsitVS at its previous value.
            if (filepic[i].getName().contains("_compete_")) {
                BaseConfig.exsitVS = true;
                break;
            } else {
                BaseConfig.exsitVS = false;
            }

        }
    }

    /**
     * Gives "<external storage>/Icar/<name>/base".
     */
    private String getFilePath(String name) {
        StringBuilder url = new StringBuilder(Environment
                .getExternalStorageDirectory().getAbsolutePath()).append(
                "/Icar/").append(name).append("/").append(
                "base");
        return url.toString();
    }

    //打开程序
    private void openApp(String pkgName) {
        // Finds the package's launcher activities and starts the first one by explicit component.
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        PackageManager pManager = getPackageManager();
        List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);

        // Expects at least one launcher activity; iterator().next() throws NoSuchElementException
        // on an empty list.
        ResolveInfo ri = apps.iterator().next();

        if (ri != null)

        {

            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            startActivity(intent);

        }

    }

    /**
     * save_path must be set before a completion broadcast arrives. onReceive does not look at the
     * intent, so every DOWNLOAD_COMPLETE broadcast it gets opens the installer for that one path.
     */
    class CompleteReceiver extends BroadcastReceiver {
        public String save_path = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            downComplete(save_path);
        }

        private void downComplete(String filePath) {
            System.out.println("filePath : " + filePath);
            File _file = new File(filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // A file Uri with the APK MIME type makes the platform offer its package installer.
            Uri apkUri = Uri.fromFile(_file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);

        }

    }

    /**
     * Removes any older copy at the path the receiver will open, then queues the download. Its
     * destination, the "smartgate" public directory, is the folder isFolderExist returns, so
     * save_path names the file the download writes.
     */
    private void downloadApk() {
        Toast.makeText(getApplicationContext(), "正在后台下载中……", Toast.LENGTH_LONG).show();
        DownloadManager downloadManager = (DownloadManager) getSystemService(
                DOWNLOAD_SERVICE);
        // 服务器地址
        String apkUrl = "https://downloads.example/smartgate/setup/smartgate.apk";
        String dir = isFolderExist("smartgate");
        System.out.println("Lein ===> " + dir);
        completeReceiver.save_path = dir + "/" + "smartgate.apk";

        // 判断文件夹里是否存在
        File f = new File(dir + "/" + "smartgate.apk");
        if(f.exists()) {
            f.delete();
        }

        // 下载路径可自定义
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(apkUrl));
        // 下载显示文件名
        request.setDestinationInExternalPublicDir("smartgate", "smartgate.apk");
        request.allowScanningByMediaScanner();
        request.setTitle("程序下载中");
        request.setDescription("程序更新正在下载中:" + dir);
        // 在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        long downloadId = downloadManager.enqueue(request);
        Log.e("downloadId","downloadId---->"+downloadId);

    }

    //创建下载路径文件夹
    private String isFolderExist(String dir) {
        // Creates the public external directory when it is missing or is not a directory, and
        // returns its absolute path.
        File folder = Environment.getExternalStoragePublicDirectory(dir);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }

        return folder.getAbsolutePath();
    }
    /**
     * Shows a confirm dialog for the companion download; cancel only dismisses it.
     */
    public void dialog_Exit(Context context){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("确定要下载吗?");
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                //注册广播接收下载完成事件
                completeReceiver = new CompleteReceiver();
                registerReceiver(completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));

                downloadApk();

            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
