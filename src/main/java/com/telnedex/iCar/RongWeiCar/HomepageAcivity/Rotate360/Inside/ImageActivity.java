/*
 * Shows a picture from the path in the url extra, scaled to BaseConfig.wm_wight by wm_hight, and
 * lays a blinking marker over it for each interior hotspot of the vehicle record stored as JSON
 * under resVihicle plus the current car type. onCreate must keep its steps in order: the url is
 * read before decoding, the image size is measured before markers are placed, and the record is
 * loaded before markers are added. Tapping a marker opens ImageActivity2 on that hotspot's
 * picture, and onDestroy detaches and recycles the shared scaled bitmap.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Rotate360.Inside;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.BaseData;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleHotspot;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements View.OnClickListener{
    ImageView imageView = null;
    ImageView cancle = null;
    String url = "";
    /**
     * Static, so the scaled bitmap is shared with every other instance of this screen and released
     * in onDestroy.
     */
    public static Bitmap bitmap = null;
    public static Bitmap temBitmap = null;
    private RelativeLayout rl_image = null;
    /**
     * Width and height of the displayed bitmap, read back from the view, so after scaling they
     * equal wm_wight and wm_hight; getRealX and getRealY scale hotspot coordinates with them.
     */
    private float imgWidth;
    private float imgHigth;
    private ResVehicle resVehicle    = null;
    private Gson          gson       = new Gson();
    /**
     * Marker images in hotspot order, so views.get(i) belongs to hotspot i; setViewClick relies on
     * this.
     */
    private List<View>    views      = new ArrayList<View>();
    /**
     * Stays empty when no record is loaded; otherwise it is the same list addFlicker walks.
     */
    private List<ResVehicleHotspot> listHotspots       = new ArrayList<ResVehicleHotspot>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_image);
	initBitMap();
	initViewById();
	initDataBase();
	addFlicker();
    }

    private void initBitMap() {
	url  = getIntent().getStringExtra("url");
    }

    private void initViewById() 
    {
	imageView  = (ImageView) findViewById(R.id.image);
	// url must name a decodable image: decodeFile returns null otherwise, and createScaledBitmap
	// needs a real bitmap.
	temBitmap  = BitmapFactory.decodeFile(url);
	bitmap     = Bitmap.createScaledBitmap(temBitmap, BaseConfig.wm_wight, BaseConfig.wm_hight, true);
	// Only the scaled copy is kept, so the decoded source is recycled at once unless it is that copy.
	if (temBitmap != bitmap) {
	    temBitmap.recycle();
	}
	imageView.setImageBitmap(bitmap);
	cancle = (ImageView) findViewById(R.id.img_cancle);
	cancle.setOnClickListener(this);
	imgWidth = ((BitmapDrawable)imageView.getDrawable()).getBitmap().getWidth();
	imgHigth = ((BitmapDrawable)imageView.getDrawable()).getBitmap().getHeight();
	
	rl_image = (RelativeLayout) findViewById(R.id.imageroot);
    }
    
    private void initDataBase() {
	 String value = BaseData.getInstance(this).getValue("resVihicle"+BaseConfig.currentCarType);
	 // Gson returns null for null input; the early return leaves listHotspots empty, and
	 // addFlicker checks resVehicle again.
	 resVehicle = gson.fromJson(value, ResVehicle.class);
	 if (resVehicle == null) {
	     return;
	 }
	 listHotspots = resVehicle.getInsidehotspots();
    }
    
    /**
     * //--按热点的坐标添加闪动热点
     */
    private void addFlicker()
    {
	if (resVehicle == null) {
	    return;
	}
	// Side length in pixels of each square marker.
	int length = (int)getResources().getDimension(R.dimen.fickerlength);
	for(int i=0;i<resVehicle.getInsidehotspots().size();i++){
	    View v = getLayoutInflater().inflate(R.layout.item_flicker, null);//----热点所需要的xml
	    ImageView imageView = (ImageView) v.findViewById(R.id.mimage);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(length, length);
	  //****************根據圖片的大小比較 決定最終熱點的位置
	    params.leftMargin = getRealX(resVehicle.getInsidehotspots().get(i).getInx());
	    params.topMargin  = getRealY(resVehicle.getInsidehotspots().get(i).getIny());
	    rl_image.addView(v, params);
	    // The item_flicker image's background must be an AnimationDrawable or this cast fails;
	    // starting it makes the marker blink.
	    AnimationDrawable  an = (AnimationDrawable) imageView.getBackground();//**--启动背景动画实现热点不停闪动效果
	    an.start();
	    views.add(imageView);
	    // Called after views.add, so views.get(i) exists when the listener is set.
	    setViewClick(i);
	}
    }

    /**点击事件
     * @param index
     */
    private void setViewClick(final int index) {
	views.get(index).setOnClickListener(new View.OnClickListener() {

	    public void onClick(View v) {
		// Only the entry whose position equals index launches the detail screen.
		for (int i = 0; i < listHotspots.size(); i++) {
		    if (index == i ) {
			
			ResVehicleHotspot reHotspot=listHotspots.get(i);
			Long imgId=reHotspot.getImageId();
			File file = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/"+"base"+"/"+BaseConfig.modeName+"_hot_in_" + imgId);
			if(!file.exists()){//**--判断文件是否存在
			    file = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/"+"base"+"/"+BaseConfig.modeName+"_hot_in_" + imgId);
			}
			// The extension is added only to the extra; ImageActivity2 decodes this path.
			startActivity(new Intent(ImageActivity.this, ImageActivity2.class).
				putExtra("url",file.getPath()+".png"));
			 ImageActivity.this.overridePendingTransition(R.anim.icar_anim_imageactivity, R.anim.icar_anim_imageactivity);
		    }
		}
	    }
	});
    }
    /**获取热点的X坐标
     * @param x
     * @return
     */
    private int getRealX(float x) {
	// Scales x from a 768-wide frame to the image width, then shifts by half the screen width
	// minus two thirds of the image width. With wm_wight and imgWidth both 1280 and x 384:
	// 384*1280/768 is 640, the shift is (int)(640-853.3) = -213, so the left margin is 427.
	return (int) ((x*imgWidth)/768)+(int)(BaseConfig.wm_wight/2-imgWidth/1.5f);
    }
    /**获取热点的Y坐标
     * @param y
     * @return
     */
    private int getRealY(float y) {
	// Same mapping on a 576-high frame. With wm_hight and imgHigth both 720 and y 288: 288*720/576
	// is 360, the shift is (int)(360-480) = -120, so the top margin is 240.
	return (int) ((y*imgHigth)/576)+(int)(BaseConfig.wm_hight/2-imgHigth/1.5f);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The view is cleared first so it never draws the bitmap after it is recycled.
	imageView.setImageBitmap(null);
	// The isRecycled check and the reset to null stop a second recycle of the same bitmap.
	if(bitmap!=null && !bitmap.isRecycled()){
	    bitmap.recycle();
	    bitmap = null;
	}
	System.gc();
    }
    
    @Override
    public void onClick(View v) {
	 switch (v.getId()) {
        // Only the cancel image uses this listener; markers have their own.
        case R.id.img_cancle:
            finish();
         break;

        default:
         break;
        }
    }
}
