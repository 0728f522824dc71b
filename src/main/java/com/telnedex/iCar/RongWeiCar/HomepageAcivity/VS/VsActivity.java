/*
 * Builds a comparison screen for the current car type from a JSON vehicle record stored in
 * BaseData and image files on external storage. The smallest category id of a compete splits its
 * spots into two groups, and files whose trailing number matches a spot image id become pager
 * pages, first group first. Thumbnail files whose last name segment holds a Chinese character fill
 * a horizontal grid, and clicking one reloads the pager for the compete at that index.
 * initDataBase must run before paly_vs_Data. getLongsCategoryIDMin must set min before
 * play_vs_positin_data and getListFileData use it, and getListFileData must fill the file lists
 * before listFileImg and listFileBitmap read them.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.VS;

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
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.BaseData;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Picture.PictureAdapter;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleCategory;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleCompete;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleCompeteSpot;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity itself handles clicks on the three header buttons and page changes from the pager.
 */
public class VsActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private GridView gridView;
	private ImageView img_back, img_design, img_setting;
	private RelativeLayout relativelayout_picture;
	private HorizontalScrollView hscrollview_vs_betoom;
	private ViewPager viewPager;
	/**
	 * files holds pager images, first-group files then second-group files; files2 holds thumbnail
	 * images for the grid, sorted by name.
	 */
	private List<File> files = new ArrayList<File>(), files2 = new ArrayList<File>();
	/**
	 * Rebuilt on every getListFileData call; filesitem1.size() is the pager index where the second
	 * group starts.
	 */
	private List<File> filesitem1, filesitem2, filesitem_detail;
	/**
	 * bitmapList backs the thumbnail grid; bitmapListdetail2 holds detail images, whose index k is
	 * read for pager page filesitem1.size() + k.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>(), bitmapListdetail2 = new ArrayList<Bitmap>();
	private PictureAdapter pictureAdapter;
	private HorizonviewAdapter horizonviewAdapter;
	private List<PictureFragment> imageViews = new ArrayList<PictureFragment>();
	private GestureDetector detector;
	/**
	 * count's parity decides whether a single tap hides (even) or shows (odd) the overlay; tage is
	 * the request code given to the next PictureFragment and only grows.
	 */
	private int count = 0, imgdetailcount = 0;
	private int tage = 0;
	private MyFragementAdapter myFragementAdapter;
	private List<ResVehicleCompete> competes = new ArrayList<ResVehicleCompete>();
	private Map<String, ResVehicleCompete> mapResvehic = new HashMap<String, ResVehicleCompete>();
	private Map<String, List<ResVehicleCompeteSpot>> mapResvehicSpot = new HashMap<String, List<ResVehicleCompeteSpot>>();
	private List<Long> competeSpotListItem1_imgID = new ArrayList<Long>();
	private List<Long> competeSpotListItem2_imgID = new ArrayList<Long>();
	private List<Long> competeSpotListSecond_imgID = new ArrayList<Long>();
	private List<ResVehicleCompeteSpot> competeSpots = new ArrayList<ResVehicleCompeteSpot>();
	private ImageButton Img_more;
	private ImageView Img_detail_more;
	private ArrayList<ResVehicleCategory> categories = new ArrayList<ResVehicleCategory>();
	private ArrayList<Long> longsCategoryId = new ArrayList<Long>();
	/**
	 * Smallest category id of compete "0", set once in onCreate and used for both the spot split
	 * and file-name matching.
	 */
	private long min = 0;
	Gson gson = new Gson();
	ResVehicle resVehicle = null;
	/**
	 * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
	 */
	private static String regEx = "[\u4e00-\u9fa5]";
	private static Pattern pat = Pattern.compile(regEx);

	private LinearLayout liner_vs_picture_betoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vs_layout);
		initDataBase();
		findVIewById();
		myFragementAdapter = new MyFragementAdapter(
				getSupportFragmentManager(), imageViews);
		horizonviewAdapter = new HorizonviewAdapter(bitmapList, this);

		// Compete "0" is loaded first; a grid click later swaps in another compete's spots and
		// files but leaves min unchanged.
		getLongsCategoryIDMin(paly_vs_Data(), "0");
		play_vs_positin_data(paly_vs_Data(), "0");
		getListFileData(getFilePath(BaseConfig.currentCarType));
		listFileImg();
		listFileBitmap();
		viewPager.setAdapter(myFragementAdapter);
		myFragementAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(VsActivity.this);
		// Moving to page 1 and back to 0 makes onPageSelected fire for page 0, so its buttons are
		// set up; selecting the page already current gives no callback.
		viewPager.setCurrentItem(1);
		viewPager.setCurrentItem(0);
		palyGestureDetor();
		setGridView();
	}

	/** 初始化数据库 */
	private void initDataBase() {
		// 读取数据库...
		String localdata = BaseData.getInstance(this).getValue(
				"resVihicle" + BaseConfig.currentCarType);
		// The parsed record is what paly_vs_Data reads competes from.
		resVehicle = gson.fromJson(localdata, ResVehicle.class);
	}

	/** 获取最小值的categoryId */
	void getLongsCategoryIDMin(Map<String, ResVehicleCompete> mapCompete,
			String postion) {
		// The key must map to a compete with at least one category, or the lookup or get(0) below
		// throws.
		categories = mapCompete.get("" + postion).getCategorys();

		for (int z = 0; z < categories.size(); z++) {
			longsCategoryId.add(categories.get(z).getCategoryId());

		}
		// Sorting ascending puts the smallest id first, e.g. ids 7, 3, 5 give 3, 5, 7 and min 3;
		// longsCategoryId is never cleared, so a later call would sort old and new ids together.
		Collections.sort(longsCategoryId);
		min = longsCategoryId.get(0);
		Log.e("msg", "min---s" + String.valueOf((longsCategoryId.get(0))));
	}

	/** 获取set里面的imgId和相同的categoryId放在一个集合里面 */
	void play_vs_positin_data(Map<String, ResVehicleCompete> mapCompete,
			String postion) {
		competeSpots = mapCompete.get(postion + "").getSpots();
		for (int j = 0; j < competeSpots.size(); j++) {

			ResVehicleCompeteSpot resVehicleCompeteSpot = competeSpots.get(j);
			Long categoryId = resVehicleCompeteSpot.getCategoryId();

			// Spots in the min category give first-group image ids; every other spot gives a
			// second-group image id plus its second_imageId for the detail image.
			if (categoryId == min) {
				Long imgId = resVehicleCompeteSpot.getImageId();
				competeSpotListItem1_imgID.add(imgId);
			} else {
				Long imgId = resVehicleCompeteSpot.getImageId();
				Long second_ImgID = resVehicleCompeteSpot.getSecond_imageId();
				competeSpotListSecond_imgID.add(second_ImgID);
				competeSpotListItem2_imgID.add(imgId);
			}

		}

	}

	/** 获取下标值和id绑定 */
	private Map<String, ResVehicleCompete> paly_vs_Data() {
		// Rebuilds the index-to-compete map with keys "0", "1", ..., so a grid position converts
		// to a key with position + "".
		competes = resVehicle.getCompetes();
		for (int i = 0; i < competes.size(); i++) {
			ResVehicleCompete vehicleCompete = competes.get(i);
			mapResvehic.put(i + "", vehicleCompete);
		}

		return mapResvehic;
	}

	/** 找到控件 */
	private void findVIewById() {
		gridView = (GridView) findViewById(R.id.grid);
		viewPager = (ViewPager) findViewById(R.id.viewpager_vs);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_design = (ImageView) findViewById(R.id.img_design);
		img_setting = (ImageView) findViewById(R.id.img_setting);
		relativelayout_picture = (RelativeLayout) findViewById(R.id.relativelayout_picture);
		hscrollview_vs_betoom = (HorizontalScrollView) findViewById(R.id.hscrollview_vs_betoom);
	}

	/***************************************************** 播放手势 */
	private void palyGestureDetor() {
		img_back.setOnClickListener(this);
		img_design.setOnClickListener(this);
		img_setting.setOnClickListener(this);
		detector = new GestureDetector(this,
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent event) {

						// Tap one (count 1) shows the overlay, tap two (count 2) hides it again,
						// and so on.
						count++;
						if (count % 2 == 0) {
							relativelayout_picture.setVisibility(View.INVISIBLE);
							relativelayout_picture.setVisibility(View.INVISIBLE);
							hscrollview_vs_betoom.setVisibility(View.INVISIBLE);
						} else {
							relativelayout_picture.setVisibility(View.VISIBLE);
							img_back.setVisibility(View.VISIBLE);
							img_design.setVisibility(View.VISIBLE);
							img_setting.setVisibility(View.VISIBLE);
							hscrollview_vs_betoom.setVisibility(View.VISIBLE);
							relativelayout_picture.setVisibility(View.VISIBLE);

						}
						// Returning false here and in the other callbacks keeps the detector from
						// consuming events, so dispatchTouchEvent still passes them to the views.
						return false;
					}

					@Override
					public void onShowPress(MotionEvent event) {
					}

					@Override
					public boolean onScroll(MotionEvent event, MotionEvent event2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent event) {
					}

					@Override
					public boolean onFling(MotionEvent event, MotionEvent event2,
							float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent event) {
						return false;
					}
				});
	}

	/***************************************************** 获取图片数据 */
	private void getListFileData(String path) {
		File file = new File(path);
		// listFiles returns null when the path is not an existing directory; that is treated as an
		// empty folder.
		File[] filepic = file.listFiles();
		if (filepic == null) {
			filepic = new File[0];
		}
		ArrayList<File> filesbeforedata = new ArrayList<File>();
		filesitem1 = new ArrayList<File>();
		filesitem2 = new ArrayList<File>();
		filesitem_detail = new ArrayList<File>();
		List<File> fileds = new ArrayList<File>();
		// Each file is checked against three name prefixes in order: the min category, min + 1,
		// and then any compete file.
		for (int i = 0; i < filepic.length; i++) {
			if (filepic[i].getName().contains(
					BaseConfig.modeName + "_compete_" + min + "_")) {

				// The id is the text after the last underscore minus its last four characters,
				// e.g. "mode_compete_3_125.jpg" gives "125.jpg", then 125; text that is not a
				// number makes parseLong throw.
				int index = filepic[i].getName().lastIndexOf('_');
				String lastStr = filepic[i].getName().substring(index + 1,
						filepic[i].getName().length());

				String idText = lastStr.substring(0, lastStr.length() - 4);
				Long imageId = Long.parseLong(idText);

				// A file is added once for each equal id in the list, so a duplicated id
				// duplicates the page.
				for (int j = 0; j < competeSpotListItem1_imgID.size(); j++) {
					Log.e("sdasdad",
							"sdasb--------------------------dad"
									+ String.valueOf(competeSpotListItem1_imgID
											.get(j)));
					Log.e("sdasdad", "s" + imageId);
					if (imageId.equals(competeSpotListItem1_imgID.get(j))) {
						Log.e(0 + "" + imageId,
								1 + ""
										+ String.valueOf(competeSpotListItem1_imgID
												.get(j)));
						filesitem1.add(filepic[i]);
					}
				}

			} else if (filepic[i].getName().contains(
					BaseConfig.modeName + "_compete_" + (min + 1) + "_")) {

				// The second group is matched by the prefix min + 1 rather than by its category
				// id, e.g. min 3 selects names with "_compete_4_".
				int index = filepic[i].getName().lastIndexOf('_');

				String lastStr = filepic[i].getName().substring(index + 1,
						filepic[i].getName().length());

				String idText = lastStr.substring(0, lastStr.length() - 4);
				Long imageId = Long.parseLong(idText);

				for (int j = 0; j < competeSpotListItem2_imgID.size(); j++) {

					if (imageId.equals(competeSpotListItem2_imgID.get(j))) {
						filesitem2.add(filepic[i]);
					}
				}

				// 获取点击之后的大图

				if (filepic[i].getName().contains(
						BaseConfig.modeName + "_compete_" + (min + 1) + "_"
								+ "second" + "_")) {

					// Names with "second" also carry the min + 1 prefix, so they were already
					// tested against the second-group ids above before being tested against the
					// detail ids here.
					int index2 = filepic[i].getName().lastIndexOf('_');

					String lastStr2 = filepic[i].getName().substring(index2 + 1,
							filepic[i].getName().length());
					String detailIdText = lastStr2.substring(0,
							lastStr2.length() - 4);
					Long detailImageId = Long.parseLong(detailIdText);
					for (int p = 0; p < competeSpotListSecond_imgID.size(); p++) {

						if (detailImageId.equals(competeSpotListSecond_imgID
								.get(p))) {
							Log.e("11111111111111111111111111", "00"
									+ detailImageId);
							filesitem_detail.add(filepic[i]);
						}
					}
				}
			} else if (filepic[i].getName().contains(
					BaseConfig.modeName + "_compete_")) {
				// 文件名末段含中文的图片
				int index = filepic[i].getName().lastIndexOf('_');
				// Only a last segment with a Chinese character qualifies, which keeps numbered
				// spot images out of the thumbnail list.
				String lastStr = filepic[i].getName().substring(index + 1,
						filepic[i].getName().length());
				String lastText = lastStr.substring(0, lastStr.length() - 4);
				Matcher m = pat.matcher(lastText);

				if (m.find()) {
					files2.add(filepic[i]);
				}

			}

		}

		// Thumbnails go by file name, not the folder's listing order, so thumbnail k is compete k.
		Collections.sort(files2);

		// First-group pages come before second-group pages, so onClick and the handler can split
		// the pager at filesitem1.size().
		files.addAll(filesitem1);

		files.addAll(filesitem2);
		Log.e("files", "files" + files.toString());

	}

	/** 压缩图片 */
	private Bitmap getBitmapData(Context context, String fileUri) {

		// Passes the file path to ImageUtils with bounds 650 by 600; the context argument is not
		// used.
		Bitmap bitmap = ImageUtils.decodeSampledBitmapFromResource(fileUri, 650,
				600);

		return bitmap;
	}

	/***************************************************** 设置图片 */
	private void listFileBitmap() {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		List<Bitmap> bitmaps2 = new ArrayList<Bitmap>();

		// Thumbnail k is decoded from files2 entry k, so grid position k lines up with sorted file
		// k.
		for (int i = 0; i < files2.size(); i++) {
			Bitmap bm = null;

			bm = getBitmapData(getApplicationContext(), files2.get(i)
					.toString());
			bitmaps.add(bm);

		}
		// Detail images use 512 by 512 bounds; their order follows filesitem_detail, which the
		// More button indexes by page offset.
		for (int j = 0; j < filesitem_detail.size(); j++) {

			Bitmap bitmap1 = ImageUtils.decodeSampledBitmapFromResource(
					filesitem_detail.get(j).toString(), 512, 512);

			bitmaps2.add(bitmap1);

		}
		// Appended to the existing lists rather than replacing them.
		bitmapList.addAll(bitmaps);
		bitmapListdetail2.addAll(bitmaps2);

	}

	/***************************************************** 加载数据 */
	private PictureFragment getListImagData(Context context, String fileUri) {

		PictureFragment pictureFragment = new PictureFragment(context, fileUri);
		// Each fragment is its own target with a distinct, growing request code.
		pictureFragment.setTargetFragment(pictureFragment, tage);
		tage++;
		Log.e("123", "123------->>>>>>" + fileUri);
		return pictureFragment;
	}

	/***************************************************** 设置图片 */
	private void listFileImg() {
		List<PictureFragment> pictureFragments = new ArrayList<PictureFragment>();

		for (int i = 0; i < files.size(); i++) {
			pictureFragments.add(getListImagData(getApplicationContext(),
					files.get(i).toString()));

		}
		// imageViews is cleared and refilled in place because the handler reads pages from this
		// list by index.
		imageViews.clear();

		imageViews.addAll(pictureFragments);

		myFragementAdapter = new MyFragementAdapter(
				getSupportFragmentManager(), imageViews);
		Log.e("myFragementAdapter", "size:" + imageViews.size());
		// A fresh adapter replaces the old one so a reload for another compete shows the new
		// fragments.
		viewPager.setAdapter(myFragementAdapter);
		viewPager.setOnPageChangeListener(VsActivity.this);
		// The same page 1 and back to 0 step makes onPageSelected fire for page 0 after a reload.
		viewPager.setCurrentItem(1);
		viewPager.setCurrentItem(0);

	}

	/***************************************************** 获取图片目录 */
	private String getFilePath(final String fileName) {
		// Gives external storage root + "/Icar/" + car type + "/base", e.g. type "A" ends in
		// "/Icar/A/base".
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Icar/" + fileName + "/" + "base";
	}

	/***************************************************** 监听屏幕触摸效果 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/***************************************************** 监听屏幕触摸效果 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees each event first; events it does not consume go through normal
		// dispatch.
		boolean result = detector.onTouchEvent(event);
		if (!result) {
			result = super.dispatchTouchEvent(event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_design:
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.img_setting:
			// Jumps without animation to the first second-group page, e.g. three first-group files
			// give page 3.
			viewPager.setCurrentItem(filesitem1.size(), false);

			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		Log.e("test", "Select--->" + position);
		// Page setup is posted through the handler instead of done inside the pager callback.
		Message message = handler.obtainMessage();
		message.arg1 = position;
		handler.sendMessage(message);

	}

	/** 添加响应 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final int msgIndex = msg.arg1;

			// Setup is skipped while the fragment has no view yet, which can happen for a page not
			// yet created.
			PictureFragment pictureFragment = imageViews.get(msgIndex);

			View view = pictureFragment.getFragementView();

			if (view != null) {
				view = pictureFragment.getView();

				if (view.findViewById(R.id.img_more) != null) {

					Img_more = (ImageButton) view.findViewById(R.id.img_more);
					Img_detail_more = (ImageView) view
							.findViewById(R.id.Img_detail_more);

					Log.e("Img_more", "Img_more--->" + Img_more.getId());
					// Pages below filesitem1.size() are first-group: the design button shows
					// selected and the More button is hidden.
					if (msgIndex <= filesitem1.size() - 1) {

						img_design.setImageBitmap(BitmapFactory
								.decodeResource(VsActivity.this.getResources(),
										R.drawable.btn_degign_sel));
						img_setting.setImageBitmap(BitmapFactory
								.decodeResource(VsActivity.this.getResources(),
										R.drawable.btn_setting));
						Img_more.setVisibility(View.INVISIBLE);
						Img_detail_more.setVisibility(View.INVISIBLE);

					} else {

						img_design.setImageBitmap(BitmapFactory
								.decodeResource(VsActivity.this.getResources(),
										R.drawable.btn_degign));
						img_setting
								.setImageBitmap(BitmapFactory.decodeResource(
										VsActivity.this.getResources(),
										R.drawable.btn_setting_sel));

						Img_detail_more.setVisibility(View.INVISIBLE);
						Img_more.setVisibility(View.VISIBLE);

						Img_more.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// The tap that opened this click has already raised count;
								// resetting it to 1 makes the next tap keep the overlay hidden
								// (count 2) and the one after show it.
								count = 1;
								Img_detail_more.setVisibility(View.VISIBLE);

								// Page offset into the second group picks the detail image, e.g.
								// three first-group files and page 5 give index 2.
								int postion = msgIndex - filesitem1.size();
								Log.e("postion", "postion--->" + postion);
								Log.e("bitmapListdetail2", "bitmapListdetail2"
										+ bitmapListdetail2.toString());
								Img_detail_more.setImageBitmap(bitmapListdetail2.get(postion));

								relativelayout_picture
										.setVisibility(View.INVISIBLE);
								hscrollview_vs_betoom
										.setVisibility(View.GONE);

							}
						});

					}

					return false;
				}

			}
			return true;
		}

	});

	/** 设置横向的gird */
	private void setGridView() {
		int size = bitmapList.size();
		int length = 100;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float density = dm.density;
		// Width fits all thumbnails in one row, e.g. 5 thumbnails at density 2 give 5 × 104 × 2 =
		// 1040 px with 200 px columns.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per thumbnail keeps the grid to a single row inside the horizontal scroll
		// view.
		gridView.setNumColumns(size); // set the col
		gridView.setAdapter(horizonviewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				// A thumbnail with no compete at its position (left by an earlier package) does
				// nothing.
				if (position >= competes.size()) {
					return;
				}
				// Reloading is posted so it runs after the click handling returns.
				handler.post(new Runnable() {

					@Override
					public void run() {
						Log.e("Runnable", "Runnable--->执行了" + "");
						competeSpotListItem1_imgID.clear();
						competeSpotListItem2_imgID.clear();
						competeSpotListSecond_imgID.clear();
						files.clear();
						// Lists are cleared first because play_vs_positin_data and getListFileData
						// append to them.
						play_vs_positin_data(paly_vs_Data(), position + "");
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
		// Only thumbnail bitmaps are recycled here; the detail bitmaps are not.
		for (int i = 0; i < bitmapList.size(); i++) {
			bitmapList.get(i).recycle();

		}

	}

}
