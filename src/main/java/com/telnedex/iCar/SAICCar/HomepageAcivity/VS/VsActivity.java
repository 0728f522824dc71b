/*
 * Shows a car's comparison images as ViewPager pages for one compete entry, with a horizontal grid
 * of thumbnails underneath. onCreate reads a ResVehicle stored as JSON and keys its competes by
 * index. It takes the smallest category id of compete "0" as min and splits that compete's spot
 * image ids into min and non-min lists. It then scans the car's base folder: matching files become
 * the pages, and files whose last name part contains a pattern character become thumbnails.
 * Selecting a page updates the design/setting icons through the handler, tapping a thumbnail
 * rebuilds the pages for that compete, and single taps toggle the chrome.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.VS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.BaseData;
import com.telnedex.iCar.SAICCar.HomepageAcivity.Picture.PictureAdapter;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleCategory;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleCompete;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicleCompeteSpot;
import com.telnedex.iCar.SAICCar.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VsActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	/**
	 * Tested against the part of a file name after its last underscore; find() succeeds when any
	 * single character of that part lies in this range.
	 */
	private static String regEx = "[\u4e00-\u9fa5]";
	private static  Pattern pat=Pattern.compile(regEx);
	private List<File> files = new ArrayList<File>();
	private List<File> files2 = new ArrayList<File>();
	/**
	 * filesitem1 gets category-min files and filesitem2 gets category min+1 files; both are
	 * replaced on every getListFileData call. The page index filesitem1.size() is where the second
	 * group starts.
	 */
	private List<File> filesitem1;
	private List<File> filesitem2;
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	private GridView                            gridView;
	private ViewPager 					  		viewPager;
	private ImageView img_back,img_design,img_setting;
	private GestureDetector         detector;
	private RelativeLayout          relativelayout_picture;
	private List<PictureFragment>   imageViews = new ArrayList<PictureFragment>();
	private MyFragementAdapter      myFragementAdapter;
	/**
	 * Tap counter: an odd value shows the chrome and an even value hides it. The overlay button
	 * sets it to 1, so the next tap makes it 2 and hides.
	 */
	private int                     count=0;
	private HorizonviewAdapter      horizonviewAdapter;
	private HorizontalScrollView    hscrollview_vs_betoom;

	private LinearLayout  liner_vs_picture_betoom;
	/**
	 * Request code for setTargetFragment; it grows by one per fragment created and is never reset.
	 */
	private int 	tage= 0;
	private List<ResVehicleCompete>                    competes               = new ArrayList<ResVehicleCompete>();
	private Map<String,ResVehicleCompete>              mapResvehic			  = new HashMap<String, ResVehicleCompete>();
	private Map<String,List<ResVehicleCompeteSpot>>    mapResvehicSpot		  = new HashMap<String, List<ResVehicleCompeteSpot>>();

	private List<Long>      competeSpotListItem1_imgID          = new ArrayList<Long>();
	private List<Long>      competeSpotListItem2_imgID          = new ArrayList<Long>();
	private List<ResVehicleCompeteSpot>                competeSpots            = new ArrayList<ResVehicleCompeteSpot>();


	private ImageButton                                  Img_more;
	private ImageView                                    Img_detail_more;
	private PictureAdapter                               pictureAdapter;

	/**
	 * Computed once in onCreate from compete "0"; thumbnail rebuilds reuse this value for every
	 * compete.
	 */
	private long                           min                     =0L;
	private ArrayList<ResVehicleCategory>  categories              = new ArrayList<ResVehicleCategory>();
	/**
	 * Only ever appended to, so the list keeps every id added across calls.
	 */
	private ArrayList<Long>                longsCategoryId         = new ArrayList<Long>();
    Gson                                   gson                    = new Gson();
    ResVehicle                             resVehicle              =null;



    private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean tage =true;
			int msgIndex = msg.arg1;
			// arg1 is the page index sent by onPageSelected and indexes imageViews, which
			// listFileImg may have refilled since the message was sent.
			PictureFragment fragmet= imageViews.get(msgIndex);
			View view=fragmet.getFragementView();
			// Pages not yet built have a null fragementView and are skipped, so the return stays
			// true.
			if(view!=null){
				 view=fragmet.getView();
				if(null!=view.findViewById(R.id.img_more)){
					Img_more        = (ImageButton) view.findViewById(R.id.img_more);
					Img_detail_more = (ImageView)   view.findViewById(R.id.Img_detail_more);
					Log.e("Img_more", "Img_more--->"+Img_more.getId());
					// Indexes 0 to filesitem1.size()-1 are the min-category pages: the design icon
					// is highlighted and both overlays are hidden. Later pages highlight setting
					// and arm the button. For example, with 3 files in filesitem1, page 3 is the
					// first setting page.
					if(msgIndex<=filesitem1.size()-1){
						img_design.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icar_btn_degign_sel));
						img_setting.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icar_btn_setting));
						Img_more.setVisibility(View.INVISIBLE);
						Img_detail_more.setVisibility(View.INVISIBLE);
					}else{
						img_design.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icar_btn_degign));
						img_setting.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icar_btn_setting_sel));
						Img_detail_more.setVisibility(View.INVISIBLE);
						// A new listener is set on each selection and replaces the previous one.
						// The click shows the detail image and hides the top and bottom bars.
						Img_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								count           =1;
								Img_detail_more.setVisibility(View.VISIBLE);
								relativelayout_picture.setVisibility(View.INVISIBLE);
								hscrollview_vs_betoom.setVisibility(View.GONE);
							}
						});
					}
					tage=false;
				}
			}
			return tage;
		}
	});

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icar_activity_vs_layout);
		initDataBase();
		findVIewById();
		// This adapter is replaced by the one listFileImg builds a few lines later.
		myFragementAdapter   			= new MyFragementAdapter(getSupportFragmentManager(),imageViews);
		horizonviewAdapter   			=new HorizonviewAdapter(bitmapList,VsActivity.this);
		// Both calls rebuild mapResvehic from resVehicle. The min lookup must run first because
		// play_vs_positin_data sorts spots by comparing against min.
		getLongsCategoryIDMin(paly_vs_Data(),"0");
		play_vs_positin_data(paly_vs_Data(),"0");
		// Reads min and both id lists; it fills files and files2, which listFileImg and
		// listFileBitmap then turn into pages and thumbnails.
		getListFileData(getFilePath(BaseConfig.currentCarType));
		listFileImg();
		listFileBitmap();
		viewPager.setAdapter(myFragementAdapter);
        myFragementAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(this);
        // ViewPager fires onPageSelected only when the item changes, so moving to 1 and back to 0
        // makes the handler apply page 0's icon state.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
        palyGestureDetor();
        setGridView();
    }

    private void initDataBase() {
        // The stored key is "resVihicle" followed by the current car type, and Gson maps the JSON
        // to a ResVehicle.
        String data=BaseData.getInstance(this).getValue("resVihicle"+BaseConfig.currentCarType);
        resVehicle=gson.fromJson(data, ResVehicle.class);
	}

	/**
	 * 按1或者2或者3取得各个item序列最小值
	 * @param mapCompete  map集合
	 * @param postion  序列位置
	 */
	void getLongsCategoryIDMin(Map<String, ResVehicleCompete> mapCompete, String postion) {
		// postion is a mapResvehic key such as "0". After the ascending sort the first id is the
		// smallest; for example, ids 7, 3, 5 give min 3.
		categories=mapCompete.get(postion+"").getCategorys();
		for(int z=0;z<categories.size();z++){
			longsCategoryId.add(categories.get(z).getCategoryId());
		}
		Collections.sort(longsCategoryId);
		min=longsCategoryId.get(0);
		Log.e("msg","min---s"+String.valueOf(longsCategoryId.get(0)));
	}
	void play_vs_positin_data(Map<String, ResVehicleCompete> mapCompete, String postion) {
		competeSpots=mapCompete.get(postion+"").getSpots();
		for(int j=0;j<competeSpots.size();j++) {
			ResVehicleCompeteSpot resVehicleCompeteSpot = competeSpots.get(j);
			Long categoryId=resVehicleCompeteSpot.getCategoryId();
			// The Long is unboxed and compared by value with min. Every other category goes to the
			// second list, although getListFileData only matches that list against category min+1
			// files.
			if (categoryId==min) {
				Long imgId=resVehicleCompeteSpot.getImageId();
				competeSpotListItem1_imgID.add(imgId);
			}else{
				Long imgId=resVehicleCompeteSpot.getImageId();
				competeSpotListItem2_imgID.add(imgId);
			}

		}
	}

	/**
	 * 展示数据映射
	 */
	private Map<String, ResVehicleCompete> paly_vs_Data() {
		// Keys are list indexes as strings ("0", "1", …); put overwrites them, so repeated calls
		// map the same competes again.
		competes = resVehicle.getCompetes();
		for(int i=0;i<competes.size();i++){
			ResVehicleCompete compete=competes.get(i);
			mapResvehic.put(i+"", compete);
		}
		return mapResvehic;
	}

	private void findVIewById() {
        gridView               = (GridView)findViewById(R.id.grid);
		viewPager              = (ViewPager)findViewById(R.id.viewpager_vs);
        img_back               = (ImageView)findViewById(R.id.img_back);
        img_design             = (ImageView)findViewById(R.id.img_design);
        img_setting            = (ImageView)findViewById(R.id.img_setting);

        relativelayout_picture =(RelativeLayout)findViewById(R.id.relativelayout_picture);
        hscrollview_vs_betoom  = (HorizontalScrollView)findViewById(R.id.hscrollview_vs_betoom);
	}

	private void palyGestureDetor() {
		img_back.setOnClickListener(this);
		img_design.setOnClickListener(this);
		img_setting.setOnClickListener(this);
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				count++;
				if(count%2==0){
					relativelayout_picture.setVisibility(View.INVISIBLE);
					
					relativelayout_picture.setVisibility(View.INVISIBLE);
					hscrollview_vs_betoom.setVisibility(View.INVISIBLE);
					
				}else{
					relativelayout_picture.setVisibility(View.VISIBLE);
					img_back.setVisibility(View.VISIBLE);
					img_design.setVisibility(View.VISIBLE);
					img_setting.setVisibility(View.VISIBLE);
					hscrollview_vs_betoom.setVisibility(View.VISIBLE);
					relativelayout_picture.setVisibility(View.VISIBLE);
				}
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});

	}

	/**
     * 展示的数据,首先取得文件，已经图片的数据
     * @param path  根据汽车类型传入的文件路径
     */
    private  void getListFileData(String path) {
//     文件列表
    	File file=new File(path);
    	// listFiles returns null when the path is not a readable directory; that is treated as an
    	// empty folder.
    	File[] filepic=file.listFiles();
    	if(filepic==null){
    		filepic=new File[0];
    	}
    	filesitem1 = new ArrayList<File>();
    	filesitem2= new ArrayList<File>();
//    	元素文件的遍历
    	 for(int i=0;i<filepic.length;i++){

    		 // Names are matched by substring "<modeName>_compete_<category>_" and end in
    		 // "_<imageId>" plus a four-character extension. For example, with modeName M and min
    		 // 3, "M_compete_3_12.jpg" gives "12.jpg", then "12", so id 12 is looked up in list 1.
    		 // A non-numeric part makes Long.parseLong throw NumberFormatException.
    		 if(filepic[i].getName().contains(BaseConfig.modeName+"_compete_"+min+"_")){
				 int index=filepic[i].getName().lastIndexOf('_');
				 String lastStr=filepic[i].getName().substring(index+1,filepic[i].getName().length());
				 String tmp=lastStr.substring(0, lastStr.length()-4);
				 Long imageId=Long.parseLong(tmp);
				 for(int j=0;j<competeSpotListItem1_imgID.size();j++){
						Log.e("sdasdad", "sdasb--------------------------dad"+String.valueOf(competeSpotListItem1_imgID.get(j)));
						Log.e("sdasdad", "s"+imageId);
					 // The file is added once per equal id, so an id listed twice adds the same
					 // file twice.
					 if(imageId.equals(competeSpotListItem1_imgID.get(j))){
							 Log.e("0"+imageId,"1"+String.valueOf(competeSpotListItem1_imgID.get(j)));
							 filesitem1.add(filepic[i]);
					 }
				 }
			 }else if(filepic[i].getName().contains(BaseConfig.modeName+"_compete_"+(min+1)+"_")){
					 int index=filepic[i].getName().lastIndexOf('_');
				 	 String lastStr=filepic[i].getName().substring(index+1,filepic[i].getName().length());
					 String tmp=lastStr.substring(0, lastStr.length()-4);
				     Long imageId=Long.parseLong(tmp);
					 for(int j=0;j<competeSpotListItem2_imgID.size();j++){
						 if(imageId.equals(competeSpotListItem2_imgID.get(j))){
							filesitem2.add(filepic[i]);
						 }
					 }
    		 }else if(filepic[i].getName().contains(BaseConfig.modeName+"_compete_")){
				 int index=filepic[i].getName().lastIndexOf('_');
				 String lastStr=filepic[i].getName().substring(index+1,filepic[i].getName().length());
				 String tmp=lastStr.substring(0, lastStr.length()-4);
				 Matcher matcher = pat.matcher(tmp);
				 if(matcher.find()){
					 files2.add(filepic[i]);
				 }
			 }

    	 }
		// Thumbnails go by file name, not the folder's listing order, so thumbnail k is compete k.
		Collections.sort(files2);
		// Pages run min-category files first, then min+1 files, which is what the
		// filesitem1.size() split in the handler and in onClick depends on. files itself is only
		// appended to, so a rebuild must clear it first.
		files.addAll(filesitem1);
		files.addAll(filesitem2);
    	Log.e("files","files"+files.toString());
    }


    /**
     * 图片Img FullName 获取的位图数据
     */
    private Bitmap getBitmapData(Context context, String fileUri) {
		// Decoded through ImageUtils with 650×600 as the requested size.
		Bitmap bitmap=	ImageUtils.decodeSampledBitmapFromResource(fileUri,650,600);
		return bitmap;
	}

	private void listFileBitmap() {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	    // One bitmap per thumbnail, in the sorted files2 order. bitmapList is the same list
	    // HorizonviewAdapter received in onCreate.
	    for(int z =0;z<files2.size();z++){
	    	bitmaps.add(getBitmapData(getApplicationContext(), files2.get(z).toString()));
		    }
       bitmapList.addAll(bitmaps);
    }


    private PictureFragment getListImagData(Context context,String fileUri) {
		PictureFragment fragmentp = new PictureFragment(context,fileUri);
		// Each fragment is its own target, and tage gives each one a distinct request code.
		fragmentp.setTargetFragment(fragmentp,tage);
        tage++;
	    Log.e("123","123------->>>>>>"+ fileUri);
		return fragmentp;
	}

    private void listFileImg() {
		List<PictureFragment> list = new ArrayList<PictureFragment>();
			for(int i=0;i<files.size();i++){
				list.add(getListImagData(getApplicationContext(),files.get(i).toString()));
			}
		// imageViews is refilled in place and then handed to a fresh adapter, and the 1→0 move
		// re-fires onPageSelected for page 0.
		imageViews.clear();
        imageViews.addAll(list);
		myFragementAdapter = new MyFragementAdapter(this.getSupportFragmentManager(),imageViews);
		Log.e("myFragementAdapter","size:"+imageViews.size());
		viewPager.setAdapter(myFragementAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
	}


	/**
	 * Icar文件储存路径 sd卡icar文件 车型
	 * @param name : icar/汽车车型
	 * @return fileString
	 */
	private String getFilePath(String name) {
        // For example, car type "A" gives "<external storage root>/Icar/A/base".
        String fileString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Icar/"+name+"/"+"base";
        return fileString;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the GestureDetector first. The detector returns what the listener
        // callbacks return, and these all return false, so the event also goes on to the views and
        // taps both toggle the chrome and click.
        boolean handler= detector.onTouchEvent(ev);
        if(!handler){
            handler= super.dispatchTouchEvent(ev);
        }
        return handler;
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.img_design:
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.img_setting:
			// Jumps to the first min+1 page; for example, with 4 files in filesitem1 it goes to
			// page 4. If there are no min+1 pages, ViewPager clamps the index to the last page.
			viewPager.setCurrentItem(filesitem1.size(), false);
			break;
		}
	}
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
		Log.e("test","Select--->"+position);
		// Sent through the handler so the icon and overlay update runs after this callback
		// returns, as a separate message on the handler's thread.
		Message message=handler.obtainMessage();
		message.arg1=position;
   		handler.sendMessage(message);
    }

//  gridView position data
	private void setGridView() {
		int size = bitmapList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Gives one row wide enough for every thumbnail: 100 dp plus 4 dp per item, times density.
		// For example, 5 thumbnails at density 2 give 1040 px, with 200 px columns and 5 px
		// spacing.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		gridView.setAdapter(horizonviewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Posted so the rebuild runs after the click has been handled. The grid position
				// is used as the compete key, and min keeps the value computed in onCreate. A
				// thumbnail with no compete at its position (left by an earlier package) does nothing.
				if(position>=competes.size()){
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Log.e("Runnable","Runnable--->执行了");
						// The id lists and files only ever grow, so they are cleared before the
						// rebuild. files2 and bitmapList are left as they are, so the thumbnails
						// stay.
						competeSpotListItem1_imgID.clear();
						competeSpotListItem2_imgID.clear();
						files.clear();
						play_vs_positin_data(paly_vs_Data(),position+"");
						getListFileData(getFilePath(BaseConfig.currentCarType));
						listFileImg();
					}
				});

			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only the thumbnail bitmaps; each PictureFragment recycles its own page bitmap
		// in its onDestroy.
		for(int i=0;i<bitmapList.size();i++){
			bitmapList.get(i).recycle();
		}
	}
}
