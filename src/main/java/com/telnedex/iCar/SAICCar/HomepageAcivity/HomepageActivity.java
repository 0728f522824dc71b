/*
 * Shows the home screen for the car model named by BaseConfig.currentCarType. onCreate loads that
 * model's vehicle JSON, draws the exterior background, animates the title and car image, and
 * builds a row of colour swatches from exterior colours that also appear in the main-show data.
 * Tapping a swatch swaps the car image and stores the matching exterior-colour index under
 * mgPosition. The trim button toggles to the interior background, and the rotate button opens the
 * 360 view, first downloading its images when the stored file count or version is out of date.
 * State is shared through static BaseConfig fields and through two static bitmaps that onDestroy
 * recycles.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.BaseData;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Computing.ComputingActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Customer.CustomerActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Picture.PictureActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Rotate360.Rotate360Activity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Testdrive.TestdriveActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.VS.VsActivity;
import com.telnedex.iCar.SAICCar.HomepageAcivity.video.VideoActivity;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleColor;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleMainshow;
import com.telnedex.iCar.SAICCar.imageView.CircleImageView;
import com.telnedex.iCar.SAICCar.utils.CustomProgress;
import com.telnedex.iCar.SAICCar.utils.FileDownLoader;
import com.telnedex.iCar.SAICCar.utils.ImageUtils;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.SAICCar.utils.MyProgressBar;
import com.telnedex.iCar.SAICCar.utils.NetHelper;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页
 */
public  class HomepageActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener,View.OnClickListener {

	private  int count=0;
	/**
	 * Counts taps on the trim button; radioBtnClick treats an odd count as the interior view and
	 * an even count as the exterior view.
	 */
	private int radioCount=0;
	private RadioButton radioBtn_trim,radioBtn_color,radioBtn_rotate;
	private ImageButton imgBtn_home,imgBtn_choicecar,imgBtn_customer,imgBtn_ibooks,imgBtn_computing,
	imgBtn_configuration,imgBtn_testdrive,imgBtn_vs,imgBtn_atlas,imgBtn_comments,imgBtn_content;
	Bitmap titleBitmap=null;
	private ImageView imgview_title,imgview_car,img_HomePage_Img;
	private ProgressBar progressBarvision;
	private LinearLayout linerlayout,linearLayout1,linearLayout2,linear3;
	Handler handler=new Handler();
	private	ImageView spinnerImageView;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * The main-show entries of the last main show whose list is non-empty; they fix the order of
	 * the swatches and of the imageFiles keys.
	 */
	ArrayList<ResVehicleMainshow> colorIds = null;
	ArrayList<ResVehicleColor> resVehicleColors = null;
	String[] downString={ "正在下载基础包"};
	int  downIndex=0;
	CustomProgress view2=null;
	private MyProgressBar myProgressBar;
	private TextView  message;

	/**
	 * Keyed by the decimal string of a colorIds index ("0", "1", …), matching the tags put on the
	 * swatch views.
	 */
	HashMap<String,File > imageFiles=new HashMap<String, File>();
	private ImageView imgGalleryBack;
	Gson gson=new Gson();
	ResVehicle resVehicle=null;
	/**
	 * initBackGround fills these: entries flagged outside go to mainBackId, all others to
	 * outsideId, and a later entry of the same kind overwrites an earlier one.
	 */
	long mainBackId=0,outsideId=0;
	/**
	 * Read only by getTitleRes, at the same index as the matching name in BaseConfig.carType.
	 */
	public  int[] titleBitMap={R.drawable.icar_pic_gt_word,R.drawable.icar_pic_gs_word,R.drawable.icar_pic_mg6_word,R.drawable.icar_pic_mg5_word,R.drawable.icar_pic_mg3_word};

	/**
	 * Static, so the bitmaps outlive a single instance; onDestroy recycles and nulls them.
	 */
	private static Bitmap backBitmap=null;
	private static Bitmap hompageImage=null;
	private  WindowManager manager;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters: initBackGround needs resVehicle from initDataBase, and initColorBtn adds
		// its swatches to linear3, so linear3 must be found before it runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icar_activity_homepage_layout);
		initDataBase();
		initBackGround();
		linearLayout1=(LinearLayout)findViewById(R.id.linear1);
		linearLayout2=(LinearLayout)findViewById(R.id.linear2);
		linear3=(LinearLayout)findViewById(R.id.color);
		init();
		initColorBtn();
		linearInit();
		initData();
	}
   private void linearInit(){
	   // The two side panels get 0.7 alpha, but the swatch row linear3 stays opaque.
	   linearLayout1.setBackgroundColor(BaseConfig.liner_color);
	   linearLayout2.setBackgroundColor(BaseConfig.liner_color);
	   linear3.setBackgroundColor(BaseConfig.liner_color);
	   Log.e("BaseConfig.liner_color","#"+BaseConfig.liner_color);
	   linearLayout1.setAlpha(0.7f);
	   linearLayout2.setAlpha(0.7f);
   }
	private void initData(){
		// Copies the saved account and password into BaseConfig, or null when they were never
		// saved.
		sPreferences=this.getSharedPreferences("frist_name", MODE_PRIVATE);
		BaseConfig.account=sPreferences.getString("user_account",null);
		BaseConfig.password=sPreferences.getString("password",null);
		editor=sPreferences.edit();
		// Resets the colour index at startup; changeCarColor("0") from initColorBtn's background
		// task overwrites it later, because onPostExecute runs on the UI thread only after
		// onCreate returns.
		editor.putString("mgPosition","0");
		editor.commit();
	}
	private void initDataBase() {
		// Gson turns the cached JSON for the current car type into resVehicle; initBackGround
		// reads its main shows next.
		String data = BaseData.getInstance(this).getValue("resVihicle" + BaseConfig.currentCarType);
		resVehicle = gson.fromJson(data, ResVehicle.class);
	}
	
	private void initBackGround() {
		// Picks the background image ids from the main shows, then decodes the exterior one
		// (mainBackId) for the home image.
		for (int i = 0; i < resVehicle.getMainshows().size(); i++)
		{
			Log.e("getIsOutside","getIsOutside--。"+resVehicle.getMainshows().get(i).getIsOutside());
			if(resVehicle.getMainshows().get(i).getIsOutside()){
				 mainBackId=resVehicle.getMainshows().get(i).getBackimageId();
				Log.e("mainBackId","mainBackId--。"+mainBackId+"getImageName(true,mainBackId)-->"+getImageName(true,mainBackId));
			}else{
				 outsideId=resVehicle.getMainshows().get(i).getBackimageId();
				Log.e("outsideId","outsideId--。"+outsideId+"getImageName(true,outsideId)-->"+getImageName(false,outsideId));
			}
		}
		img_HomePage_Img=(ImageView)findViewById(R.id.img_HomePage_Img);
		ImageUtils.getInstance();
		hompageImage=BitmapFactory.decodeFile(getImageName(true,mainBackId));

		img_HomePage_Img.setImageBitmap(hompageImage);
	}
	/**
	 * Builds the path of a main-show background inside the model's base folder. It first tries the
	 * car type with underscores turned into spaces, for example type A_B and id 5 gives "A
	 * B_mainshow_background_outside_5.png". If that file is missing it tries "A_B_…", and it
	 * returns that second path whether or not the file exists.
	 */
	private String getImageName(boolean isout,long id){
		if(isout){
			File out=new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/" + BaseConfig.currentCarType.replace("_", " ")+"_mainshow_background_outside_"+id+".png");
			if(!out.exists()){out=new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/" + BaseConfig.currentCarType+"_mainshow_background_outside_"+id+".png");
			}
			return out.getPath();
		}else {
			File in=new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/" + BaseConfig.currentCarType.replace("_", " ")+"_mainshow_background_inside_"+id+".png");
			if(!in.exists()){in=new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/" + BaseConfig.currentCarType+"_mainshow_background_inside_"+id+".png");
			}
			return in.getPath();
		}
	}
	/**
	 * Sizes the title and car views from the screen size in BaseConfig, starts their entry
	 * animations, and routes every image button to onClick.
	 */
	private void init(){

		radioBtn_trim=(RadioButton)findViewById(R.id.radioBtn_trim);
		radioBtn_color=(RadioButton)findViewById(R.id.radioBtn_color);
		radioBtn_rotate=(RadioButton)findViewById(R.id.radioBtn_rotate);
		imgview_title=(ImageView)findViewById(R.id.imgview_title);
		// Example for a 1280x800 screen: the title is 480 px wide and (int)(66.4+20) = 86 px high.
		imgview_title.getLayoutParams().width=(int)((0.375)*BaseConfig.wm_wight);
		imgview_title.getLayoutParams().height=(int)(0.083*BaseConfig.wm_hight+20);
		titleBitmap=BitmapFactory.decodeResource(getResources(), getTitleRes());

		imgview_title.setImageBitmap(titleBitmap);
		animTitle(imgview_title);
		imgview_car=(ImageView)findViewById(R.id.imgview_car);
		imgview_car.getLayoutParams().width=(int)(0.9*BaseConfig.wm_wight);
		imgview_car.getLayoutParams().height=(int)(0.9*BaseConfig.wm_hight);
		imgview_car.setImageBitmap(null);
		animCar(imgview_car);
		imgBtn_choicecar=(ImageButton)findViewById(R.id.imgBtn_choicecar);
		imgBtn_home=(ImageButton)findViewById(R.id.imgBtn_home);
		imgBtn_customer=(ImageButton)findViewById(R.id.imgBtn_customer);
		imgBtn_ibooks=(ImageButton)findViewById(R.id.imgBtn_ibooks);
		imgBtn_computing=(ImageButton)findViewById(R.id.imgBtn_computing);
		imgBtn_configuration=(ImageButton)findViewById(R.id.imgBtn_configuration);
		imgBtn_testdrive=(ImageButton)findViewById(R.id.imgBtn_testdrive);
		imgBtn_vs=(ImageButton)findViewById(R.id.imgBtn_vs);
		imgBtn_atlas=(ImageButton)findViewById(R.id.imgBtn_atlas);
		imgBtn_comments=(ImageButton)findViewById(R.id.imgBtn_comments);
		imgBtn_content=(ImageButton)findViewById(R.id.imgBtn_content);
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
	}
	/**
	 * Returns early when there is no vehicle data or it has no exterior colours, so no swatches
	 * are built.
	 */
	private void initColorBtn(){
		if(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType)==null||BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors()==null){
			return;
		}
		for (int j = 0; j < BaseConfig.getResVehicle().getMainshows().size(); j++)
		{
			if(BaseConfig.getResVehicle().getMainshows().get(j).getMainshows().size()!=0) {
				colorIds=BaseConfig.getResVehicle().getMainshows().get(j).getMainshows();
			}
		}
		if(colorIds==null){
			return;
		}
		
  //只保留主展示图中出现的外观颜色
		resVehicleColors=new ArrayList<>();
		for (int i=0; i<colorIds.size();i++){
			for (int j=0;j<BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().size();j++){
				// Keeps colours in colorIds order; an outside colour that matches several
				// main-show entries is added once per match.
				if(colorIds.get(i).getColorId().equals(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().get(j).getColorId())){
					resVehicleColors.add(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().get(j));
				}
			}
		}

// One inflated swatch per kept colour, showing its name and its colour string parsed by
// Color.parseColor after trimming.
for(int j=0;j<resVehicleColors.size();j++) {
	View view = getLayoutInflater().inflate(R.layout.icar_item_color,null);
	linear3.addView(view);
	TextView text= (TextView)view.findViewById(R.id.text);
	text.setText(resVehicleColors.get(j).getName());
	CircleImageView color= (CircleImageView)view.findViewById(R.id.color);
	color.setImageColor(Color.parseColor(resVehicleColors.get(j).getColor().trim()));
}
		// Each child's tag is its position, which onClick passes to changeCarColor as the key for
		// both resVehicleColors and imageFiles.
		for (int j = 0; j < linear3.getChildCount(); j++) {
			linear3.getChildAt(j).setTag(j);
			linear3.getChildAt(j).setOnClickListener(this);
		}
		// The background step only builds File objects and puts them in imageFiles;
		// changeCarColor("0") then shows the first colour on the UI thread.
		new AsyncTask<String, String, String>() {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected String doInBackground(String... arg0) {
				File dirs = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/");
				String parePath = FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/";
				for (int i = 0; i < colorIds.size(); i++) {
					// Names are built from BaseConfig.modeName without the ".png" suffix, which
					// changeCarColor adds when decoding.
					File file=new File(parePath+BaseConfig.modeName+"_mainshow_color_outside_"+colorIds.get(i).getImageId());
					imageFiles.put(i+"",file);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (view2 != null) {
					view2.isShowing();
				}
				changeCarColor("0");
			}
		}.execute();
	}
	/**
	 * Slides the car over one second from 80% to 12.5% of the screen width and from 20% to 35% of
	 * its height; on a 1280-wide screen X goes from 1024 to 160.
	 */
	private void animCar(ImageView v) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator moveInFromCenterX = ObjectAnimator.ofFloat(v, "X",
			  8*BaseConfig.wm_wight/10,BaseConfig.wm_wight/8).setDuration(1000);
		ObjectAnimator moveInFromCenterY = ObjectAnimator.ofFloat(v, "Y",
				2f*BaseConfig.wm_hight/10, 3.5f*BaseConfig.wm_hight/10).setDuration(1000);
		animatorSet.playTogether(moveInFromCenterX, moveInFromCenterY);
		animatorSet.start();
	}
	private void animTitle(ImageView v) {
		AnimatorSet animatorSet = new AnimatorSet();
		// The title starts 800 px off to the left, overshoots to 80, then swings between 80 and 60
		// and settles at 50 over 1.5 seconds.
		ObjectAnimator moveInFromCenterX = ObjectAnimator.ofFloat(v, "translationX",
				-800f,80f, 60f,80f,60f,50f).setDuration(1500);
		animatorSet.playTogether(moveInFromCenterX);
		animatorSet.start();
	}
	@Override
	protected void onResume() {
		// Forces landscape before super.onResume whenever another orientation is requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// 设置横屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:

			// A touch below the top of the visible swatch row is consumed, so the row stays open.
			if (event.getY() > linear3.getY()&&linear3.getVisibility()==View.VISIBLE){
				return true;		
			}
			// Any other press closes the swatch row and toggles both side panels; showing them
			// again replays the title animation.
			linear3.setVisibility(View.INVISIBLE);	
			if(linearLayout1.getVisibility()==View.VISIBLE){			
				linearLayout1.setVisibility(View.INVISIBLE);
				linearLayout2.setVisibility(View.INVISIBLE);
			}else{
				linearLayout1.setVisibility(View.VISIBLE);
				linearLayout2.setVisibility(View.VISIBLE);
				animTitle(imgview_title);
			}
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
		Log.e("backBitmap.recycle()","backBitmap.recycle()");
		// All three bitmaps are recycled and nulled after super.onDestroy; since two of them are
		// static, a later instance decodes fresh ones.
		if(backBitmap!=null){
			backBitmap.recycle();
			backBitmap=null;
		}
		if(hompageImage!=null){
			hompageImage.recycle();
			hompageImage=null;
		}
		if(titleBitmap!=null){
			titleBitmap.recycle();
			titleBitmap=null;
		}
		
		System.gc();
	} 
	@Override
	public void onClick(View v) {
		// Dispatches on the view id; buttons with no matching case get no action.
		switch (v.getId()) {
		case R.id.imgBtn_home:
			this.finish();
			break;
		case R.id.imgBtn_choicecar:
			startActivity(new Intent(this, VideoActivity.class));
			break;
		case R.id.imgBtn_customer:
				Intent intent_customer = new Intent(this, CustomerActivity.class);
				startActivity(intent_customer);
			break;
		case R.id.imgBtn_computing:
			// Both the computing and the configuration buttons open ComputingActivity; the "Id"
			// extra carries the pressed button's id so the two can be told apart.
			Intent intent_imgBtn_computing = new Intent(this,ComputingActivity.class);
			//传递意图ID
			intent_imgBtn_computing.putExtra("Id",R.id.imgBtn_computing);
			startActivity(intent_imgBtn_computing);
			break;
		case R.id.imgBtn_configuration:
			Intent intent_imgBtn_configuration = new Intent(this,ComputingActivity.class);
			//传递意图ID
			intent_imgBtn_configuration.putExtra("Id",R.id.imgBtn_configuration);
			startActivity(intent_imgBtn_configuration);
			break;
		case R.id.imgBtn_testdrive:
			Intent intent_testdrive = new Intent(this,TestdriveActivity.class);
			startActivity(intent_testdrive);
			break;
		case R.id.imgBtn_vs:
			Intent intent_vs = new Intent(this,VsActivity.class);
			startActivity(intent_vs);
			break;
		case R.id.imgBtn_atlas:
			Intent intent_atlas = new Intent(this,PictureActivity.class);
		    startActivity(intent_atlas);
			break;
		// Swatch clicks arrive here; the view's tag is its index in the swatch row.
		case R.id.item_color:
			changeCarColor(v.getTag()+"");
			break;
		}
	}
	public void radioBtnClick(View view) {
		switch (view.getId()) {
		case R.id.radioBtn_trim:
			// Odd count: shows the interior background and hides the title, the car, the colour
			// button and the swatches. Even count: restores the exterior view and replays both
			// animations.
			radioCount++;
			if(radioCount%2!=0){
				radioBtn_trim.setBackgroundResource(R.drawable.icar_btn_appearance);
				hompageImage=ImageUtils.decodeSampledBitmapFromResource(getImageName(false,outsideId),-2, -2);
				img_HomePage_Img.setImageBitmap(hompageImage);
				imgview_title.setVisibility(View.GONE);
				imgview_car.setVisibility(View.GONE);
				radioBtn_color.setVisibility(View.GONE);
				linear3.setVisibility(View.INVISIBLE);
			}else{
				radioBtn_trim.setBackgroundResource(R.drawable.icar_btn_interior);
				hompageImage=ImageUtils.decodeSampledBitmapFromResource(getImageName(true,mainBackId),-2 ,-2);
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
			// Toggles the swatch row and always hides the side panels, so the two never show
			// together.
			linear3.setVisibility(linear3.getVisibility()==View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
			linearLayout1.setVisibility(View.INVISIBLE);
			linearLayout2.setVisibility(View.INVISIBLE);
			break;
		case R.id.radioBtn_rotate:
			// Disabled until a branch below either starts the 360 view or fails, which keeps
			// repeated taps from starting several downloads.
			radioBtn_rotate.setEnabled(false);
			if(BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType)!=null){
				Writer.Say("color", "color"+BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType).getOutsideColors().size());
			}
			long compute=LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_SIZE"));
			long version=LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"));
			// The cached images count as current when a size was stored (not -1), the folder holds
			// at least that many files and the stored version is at least this model's version.
			// For example, stored 36, folder 36, stored version 3, current version 3 opens the
			// view at once; a folder with 20 files leads to a download.
			if(compute!=-1 && compute<=countRotate360OutImageSize() && version >= BaseConfig.carVerson.get(BaseConfig.currentCarType)){
				// The url extra is the interior background path from getImageName(false,
				// outsideId).
				LocalStorageKeeper.keepLong(this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
				Intent intent = new Intent(this,Rotate360Activity.class);
				String name=BaseConfig.carType[BaseConfig.selectIndex];
				intent.putExtra("name", name);
				intent.putExtra("url",getImageName(false,outsideId));
		
				if(view2!=null&&view2.isShowing()){
					view2.dismiss();
				}
				radioBtn_rotate.setEnabled(true);
			
				startActivity(intent);	
			}else{
				long colorId=0,vehicleId=0;
				// If the map has no entry under the underscore key, the same type with spaces is
				// tried.
				ResVehicle res = BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType);
				if (res==null)
				{
					String s=BaseConfig.currentCarType.replace("_", " ");
					res = BaseConfig.ResVehicleMap.get(s);
				}
				// The last exterior colour flagged as default supplies the colour and vehicle ids
				// for the download URL; if none is flagged, both stay 0.
				for (int i = 0; i < res.getOutsideColors().size(); i++)
				{
					if(res.getOutsideColors().get(i).getIsDefault()!=null&&res.getOutsideColors().get(i).getIsDefault()){
						colorId=res.getOutsideColors().get(i).getColorId();
						vehicleId=res.getOutsideColors().get(i).getVehicleId();
					}
				}
				// Without a network connection the button is re-enabled and an error toast is
				// shown instead of downloading.
				if(NetHelper.isNetworkConnected(this)){
					DownLoadFile(BaseConfig.getRotate360Side(vehicleId, colorId, 1), BaseConfig.currentCarType, "rotate360_outside");
				}else{
					radioBtn_rotate.setEnabled(true);
					Toast.makeText(this, BaseConfig.POSTERROR, Toast.LENGTH_LONG).show();
					if(view2!=null&&view2.isShowing()){
						view2.dismiss();
					}
				}
			}
			break;
		}
	}
	/**
	 * 清理后台进程
	 */
	private void clear(Context context){
    	// Goes through the running processes and, for each one whose importance value is above
    	// IMPORTANCE_SERVICE (less important than a service), asks the system to kill every
    	// package it lists.
    	ActivityManager activityManger=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
        if (list!=null){
            for (int i=0;i<list.size();i++)
            {
                android.app.ActivityManager.RunningAppProcessInfo apinfo=list.get(i);                         
                System.out.println("pid---->>>>>>>"+apinfo.pid);
                System.out.println("processName->> "+apinfo.processName);
                System.out.println("importance-->>"+apinfo.importance);
                String[] pkgList=apinfo.pkgList;
                
                if (apinfo.importance>ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
                {   
                    for (int j=0;j<pkgList.length;j++)
                    {
                        activityManger.killBackgroundProcesses(pkgList[j]);
                    }
                }
            }
        }
    }
	
	/**
	 * 文件下载
	 */
	private void DownLoadFile(final String url, final String cartype,final String fileType) {
		// Runs on the handler's thread, the main thread that created the activity, and uses the
		// shared CustomProgress.dialog as its progress view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				view2=CustomProgress.dialog;
				try {
					FileDownLoader.downLoadFile(url,cartype+ "/" + fileType,new FileDownLoader.onProgress() {
						@Override
						public void progress(final int progress) {
							// A progress of -1 marks the extraction stage: the bar is set to full
							// and the message switches to the extracting text.
							if(progress!=-1){
								Log.e("progress",progress+"%");
								// Each update is posted through the handler, so the dialog's views
								// are only touched on that handler's thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										// downIndex cycles through downString; with its single
										// entry the same message is always shown.
										setProgressBarView(view2,progress,downString[(downIndex++)%downString.length]);
									}
								});
							}else{
								handler.post(new Runnable() {
									@Override
									public void run() {
										setProgressBarView(view2,100, "正在解压……");
									}
								});
							}
						}
                        @Override
                        public void onFinish() {						
						Log.e("progress","解压完成");
                            // Storing the new file count and version is what lets the next rotate
                            // tap pass the check in radioBtnClick and skip the download.
                            LocalStorageKeeper.keepLong(HomepageActivity.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_SIZE"), countRotate360OutImageSize());
                            LocalStorageKeeper.keepLong(HomepageActivity.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"), BaseConfig.carVerson.get(BaseConfig.currentCarType));
						Intent intent = new Intent(HomepageActivity.this,Rotate360Activity.class);
						intent.putExtra("url",getImageName(false,outsideId));
						String name= BaseConfig.carType[BaseConfig.selectIndex];
						intent.putExtra("name", name);
						radioBtn_rotate.setEnabled(true);
						startActivity(intent);
						view2.dismiss();
					}
				});
				} catch (Exception e) {
						e.printStackTrace();
						// If starting the download throws, the button is re-enabled and the dialog
						// closed, so the user can try again.
						radioBtn_rotate.setEnabled(true);
						if(view2!=null&&view2.isShowing()){
							view2.dismiss();
						}
				}
			}
		});
	}

	private void setProgressBarView(CustomProgress view2, int progress, String message2) {
		// Looks up the dialog's views on every call, then hides the spinner in favour of the bar.
		myProgressBar=(MyProgressBar)view2.findViewById(R.id.myprogressBar);
		spinnerImageView=(ImageView)view2.findViewById(R.id.spinnerImageView);
		message=(TextView)view2.findViewById(R.id.message);
		spinnerImageView.setVisibility(View.GONE);
		myProgressBar.setVisibility(View.VISIBLE);
		myProgressBar.setProgress(progress);
		message.setText(message2);
	}
	/**
	 * @return 返回 360度轮播图的图片数量
	 */
	private long countRotate360OutImageSize(){
		// Counts the entries in the 360 exterior folder, creating the folder first so a first run
		// returns 0 instead of listing a missing directory.
		File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_outside");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.listFiles().length;
	}

	/**
	 * Maps the swatch index to the colour's index in the full exterior list: for example, swatch 1
	 * whose colour sits third in getOutsideColors stores "2", and a colour not in that list stores
	 * "-1".
	 */
	private void changeCarColor(String position){
		// Rotate360Activity reads mgPosition as an index into getOutsideColors().
		editor.putString("mgPosition", "" + BaseConfig.getResVehicle().getOutsideColors().indexOf(resVehicleColors.get(Integer.parseInt(position))));
		editor.commit();
		// The car image changes only once imageFiles holds one entry per colorIds entry, which is
		// after initColorBtn's background step.
		if(imageFiles.size() == colorIds.size()) {
		Log.e("imageFiles"+imageFiles.size(),"imageid"+position);
				// The previous car bitmap is recycled before decoding the new one, so only one
				// stays in memory.
				if(backBitmap!=null){
					backBitmap.recycle();
					backBitmap=null;
					System.gc();
				}
				backBitmap=BitmapFactory.decodeFile(imageFiles.get(position).getPath()+".png");
				imgview_car.setImageBitmap(backBitmap);
		}
	}

	/**
	 * Returns the title drawable at the index where BaseConfig.carType matches the current type,
	 * or 0 when no name matches.
	 */
	private int  getTitleRes(){
		int index=0;
		for (int i=0;i<BaseConfig.carType.length;i++){
			if(BaseConfig.carType[i].equals(BaseConfig.currentCarType)){
				index=titleBitMap[i];
				break;
			}
		}
		return index;
	}
}
