/*
 * Shows training notices as an auto-scrolling banner of at most three notices, with the full list
 * below it. The list is filtered by a time period picked from a grid pop-up or by a search key.
 * Each filter change resets the other filter fields and calls getListOfflineTraining, whose
 * asynchronous result refills notices for the banner and noticesList for the list. If the request
 * fails or returns no list, three placeholder notices replace the banner data. Focusing the search
 * box animates the window's second child to zero height, and losing focus animates it back to its
 * saved height.
 */
package com.telnedex.iCar.saicmobile.train.offline;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListTrainingNotice;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListTrainingNotice;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListTrainingNotice.Notice;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import android.animation.AnimatorSet;
import com.telnedex.iCar.saicmobile.train.ChooseItemAdapter;
import com.telnedex.iCar.saicmobile.train.ChooserButton;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.view.OverScrollView;
import com.telnedex.iCar.saicmobile.view.SearchEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 
 * 线下培训
 * 
 */
public class OfflineActivity extends BaseActivity implements
		View.OnFocusChangeListener, ChooserButton.onCheckedListener, View.OnClickListener,
		TextView.OnEditorActionListener {
	/**
	 * Upper limit on banner slides taken from a result, and the number of placeholder notices
	 * built on failure.
	 */
	private static final int DEFAULT_IMAGE_COUNT = 3;
	private OverScrollView mScrollView;
	/**
	 * Banner data; null until the first result arrives, then capped at DEFAULT_IMAGE_COUNT
	 * entries.
	 */
	private List<Notice> notices;
	OverScrollView.OnScrollListener onScrollListener;
	OfflineListView offlineListView = null;
	InfiniteIndicatorLayout indicator_default_circle = null;
	/**
	 * Full result list for the list view; this same instance is passed to each new
	 * OfflineListAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Notice> noticesList = new ArrayList<Notice>();
	AsyncTask<String, String, String> anim = null;
	ViewGroup viewGroup = null;
	ChooserButton chooserButton = null;
	GridView chooseItemGridView = null;
	ChooseItemAdapter chooseItemAdapter = null;
	private List<String> timeInCourse = null;
	View popShowView = null;
	SearchEditText searchEditText = null;
	ViewGroup windowView = null;
	LinearLayout.LayoutParams params = null;
	private TextView poplocation = null;
	/**
	 * The four filter fields are sent with each request, and an empty string is sent for any
	 * filter not in use.
	 */
	private String searchKey = "";
	private String start_date = "";
	private String end_date = "";
	private String city = "";
	private TextView time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_train_offline, -1, "培训通知",
				R.drawable.btn_back2, -1);
		initView();
		initChoose();
		initSearch();
		initPop();
		initEvent();
		// Only this first load passes true, so the banner is built once, from the first result.
		getListOfflineTraining(true, searchKey, start_date, end_date, city);
	}

	private void initEvent() {
		mScrollView.setOnScrollListener(new OverScrollView.OnScrollListener() {

			@Override
			public void OnScroll(OverScrollView view, int leftOfVisibleView,
					int topOfVisibleView, int oldLeftOfVisibleView,
					int oldTopOfVisibleView) {
				if (topOfVisibleView == 1500) {
					indicator_default_circle.startAutoScroll(2000);
				}
				// The banner keeps auto-scrolling until the top of the visible area is more than a
				// third of the screen height past 1500. For example, with mScreenHeight 1800 it
				// stops once topOfVisibleView exceeds 2100.
				if (topOfVisibleView - 1500 > mScreenHeight / 3) {
					indicator_default_circle.stopAutoScroll();
				} else {
					indicator_default_circle.startAutoScroll(2000);
				}
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initPop() {
		viewGroup = (ViewGroup) findViewById(R.id.time_location);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			viewGroup.getChildAt(i).setOnClickListener(this);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initChoose() {
		// getTiemInCourse creates timeInCourse and chooseItemAdapter, which the grid handler below
		// reads.
		chooserButton.setOnCheckedListener(this);
		getTiemInCourse();
		chooseItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 根据position选择时间
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				chooseItemAdapter.setSeclection(position);
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Picking any period clears every other filter, including a search key, so only
				// the date range applies. Any entry other than 本周 or 本月 leaves both dates empty,
				// and the label reads 全部 ("all").
				end_date = "";
				start_date = "";
				city = "";
				searchKey = "";
				time.setText("全部");
				if ("本周".equals(timeInCourse.get(position))) {
					// The week is resolved through the Calendar's first day of week. With Sunday
					// first, that Sunday comes before Monday, so one week is added to reach the
					// following Sunday. With Monday first, that Sunday already follows Monday, so
					// no week is added.
					cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					start_date = sdf.format(cal.getTime());
					cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					if (cal.getFirstDayOfWeek() != Calendar.MONDAY) {
						cal.add(Calendar.WEEK_OF_YEAR, 1);
					}
					end_date = sdf.format(cal.getTime());
					time.setText("本周");
				} else if ("本月".equals(timeInCourse.get(position))) {
					// Uses the actual first and last day of the current month; for example, a
					// 30-day month gives the 1st and the 30th.
					cal.set(Calendar.DAY_OF_MONTH, cal
							.getActualMinimum(Calendar.DAY_OF_MONTH));
					start_date = sdf.format(cal.getTime());
					cal.set(Calendar.DAY_OF_MONTH, cal
							.getActualMaximum(Calendar.DAY_OF_MONTH));
					end_date = sdf.format(cal.getTime());
					time.setText("本月");
				}
				// The list scrolls to the top and the banner data is cleared before the new
				// request. onChecked(false) is then called directly to hide the pop-up.
				offlineListView.smoothScrollToPosition(0);
				notices.clear();
				getListOfflineTraining(false, searchKey, start_date, end_date, city);
				chooserButton.setChecked(false);
				onChecked(false);
				chooseItemAdapter.notifyDataSetChanged();
			}
		});
	}

	// 初始化搜索框
	private void initSearch() {
		windowView = (ViewGroup) getWindow().findViewById(
				android.R.id.content).getParent();
		// The casts require the content frame's parent to be a ViewGroup and its child 1 to have
		// LinearLayout.LayoutParams, or a ClassCastException is thrown. The starting height is
		// stored as the view's tag so that goneAnim and visAnim can animate between zero and that
		// height.
		params = (LinearLayout.LayoutParams) windowView.getChildAt(1).getLayoutParams();
		int height = params.height;
		windowView.getChildAt(1).setTag(height);
		searchEditText.setOnEditorActionListener(OfflineActivity.this);
		searchEditText.setOnFocusChangeListener(OfflineActivity.this);
	}

	private void getListOfflineTraining(boolean isFrist, String searchKey,
			String start_date, String end_date, String city) {
		Constant.ostype = "android";
		ReqListTrainingNotice req = new ReqListTrainingNotice();
		req.setCmd("ListTrainingNotice");
		req.setCity(city);
		req.setEnd_date(end_date);
		req.setStart_date(start_date);
		req.setSearchKey(searchKey);
		req.setAccount(Constant.account);

		new GetJson(OfflineActivity.this, req, true, new GetJson.JsonState() {
			@Override
			public void onResult(String postUrl, String result, Object payload) {
				Gson gson;
				// A null result, a false result flag and a missing training list all fall back to
				// placeholder notices.
				if (result != null) {
					gson = new GsonBuilder()
							.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
					Res res = gson.fromJson(result, Res.class);
					if (res.isResult()) {
						// Both lists are emptied before they are refilled, so each result replaces
						// the previous one rather than adding to it.
						if (notices != null && notices.size() > 0) {
							notices.clear();
						}
						if (noticesList != null && noticesList.size() > 0) {
							noticesList.clear();
						}
						if (notices == null) {
							notices = new ArrayList<Notice>();
						}

						ResListTrainingNotice listTrainingNotices = gson
								.fromJson(gson.toJson(res.getPayload()),
										ResListTrainingNotice.class);
						if (listTrainingNotices.getTrainingList() != null) {
							// The banner takes only the first entries. For example, 5 notices put
							// items 0 to 2 in the banner, and all 5 go to the list.
							if (listTrainingNotices.getTrainingList().size() > DEFAULT_IMAGE_COUNT) {
								notices.addAll(listTrainingNotices
										.getTrainingList().subList(0,
												DEFAULT_IMAGE_COUNT));
							} else {
								notices.addAll(listTrainingNotices
										.getTrainingList());
							}

							if (listTrainingNotices.getTrainingList().size() > 0) {
								noticesList.addAll(listTrainingNotices
										.getTrainingList());
							}
						} else {
							// After the first load, placeholders do not reach the banner, because
							// it is rebuilt only when isFrist is true; noticesList is emptied, so
							// the list shows nothing.
							initReqListOfflineTraining();
						}
					} else {
						initReqListOfflineTraining();
					}
				} else {
					initReqListOfflineTraining();
				}
				// initViewPager adds slides without removing earlier ones, which is why it runs
				// only on the first result.
				if (isFrist) {
					initViewPager();
				}
				initOffListView();
			}
		}).execute();

	}

	// 如果网络 获取的数据异常时，加载默认
	private void initReqListOfflineTraining() {
		// Each placeholder gets Long.MIN_VALUE as its id, which the slider click handler checks so
		// that placeholders open nothing.
		notices = new ArrayList<Notice>();
		noticesList.clear();
		for (int i = 0; i < DEFAULT_IMAGE_COUNT; i++) {
			Notice notice = new Notice();
			notice.setImgeUrl("");
			notice.setContent("");
			notice.setTitle("错误数据源");
			notice.setTrainId(Long.MIN_VALUE);
			notices.add(notice);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the auto-scroll that onPause stops.
		indicator_default_circle.startAutoScroll(2000);
	}

	private void initView() {
		offlineListView = (OfflineListView) findViewById(R.id.offlineListView);
		popShowView = findViewById(R.id.layout_train_pop_choose);
		// The pop-up starts GONE; onChecked later switches it between VISIBLE and INVISIBLE.
		popShowView.setVisibility(View.GONE);
		chooserButton = (ChooserButton) findViewById(R.id.chooserButton);
		chooseItemGridView = (GridView) findViewById(R.id.pop_choose_grid);
		searchEditText = (SearchEditText) findViewById(R.id.et_search);
		poplocation = (TextView) findViewById(R.id.pop_location);
		poplocation.setVisibility(View.GONE);
		time = (TextView) findViewById(R.id.time);
		time.setText("全部");
		indicator_default_circle = (InfiniteIndicatorLayout) findViewById(R.id.indicator_default_circle);
		mScrollView = (OverScrollView) findViewById(R.id.mScrollView);
	}

	// 初始化培训通知的listview
	private void initOffListView() {
		OfflineListAdapter offlineListAdapter = new OfflineListAdapter(
				OfflineActivity.this, noticesList);
		offlineListView.setAdapter(offlineListAdapter);
	}

	// 初始化viewPager
	public void initViewPager() {
		for (Notice notice : notices) {
			DefaultSliderView textSliderView = new DefaultSliderView(
					OfflineActivity.this);

			textSliderView.image(notice.getImgeUrl()).tilte(notice.getTitle())
					.setScaleType(BaseSliderView.ScaleType.Fit);
			// A stored copy of the image, looked up by a name taken from the URL, becomes the
			// fallback image; otherwise the noticedefault drawable is used. Each branch clears the
			// other fallback by passing null or resource 0.
			Bitmap bitmap = FileUtils.getBitmapFromFile(OfflineActivity.this,
					FileUtils.getImageName(notice.getImgeUrl()), null);
			if (bitmap == null) {
				textSliderView.showImageForEmpty(null);
				textSliderView
						.showImageResForEmpty(R.drawable.noticedefault);
			} else {
				textSliderView.showImageResForEmpty(0);
				textSliderView.showImageForEmpty(bitmap);
			}
			// The notice is stored in the slide's bundle under "extra" so the click handler can
			// read back the notice for that slide.
			textSliderView.getBundle().putSerializable("extra", notice);
			textSliderView
					.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
						@Override
						public void onSliderClick(BaseSliderView slider) {
							Notice notice = (Notice) slider.getBundle().get(
									"extra");
							// 默认占位数据不可点击
							if(notice.getTrainId() != Long.MIN_VALUE){
								ResMicroCourse resMicroCourse = new ResMicroCourse();
								resMicroCourse.setTitle(notice.getTitle());
								// The notice content fills both the content URL and the original
								// URL, so OfflineDetailActivity loads it on either of its
								// branches.
								resMicroCourse.setContentUrl(notice.getContent());
								resMicroCourse.setOrginalUrl(notice.getContent());
								Bundle bundle = new Bundle();
								bundle.putSerializable("resMicroCourse",
										resMicroCourse);
								openActivity(OfflineActivity.this,
										OfflineDetailActivity.class, bundle);
							}
						}
					});

			indicator_default_circle.addSlider(textSliderView);
		}
		 indicator_default_circle.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
		indicator_default_circle.startAutoScroll(2000);
	}

	private void goneAnim(View v) {
		AnimatorSet set = new AnimatorSet();
		// Animates the Refresh property from the saved height down to 0 over 300 ms. While the
		// search box has focus, the chooser button reads 取消 ("cancel"), and its listener is
		// swapped for one that drops focus and hides the keyboard instead of opening the pop-up.
		set.playTogether(ObjectAnimator
				.ofInt(this, "Refresh", (Integer) v.getTag(), 0).setDuration(
						300));
		set.start();
		chooserButton.setBigText("取消");
		chooserButton.setOnCheckedListener(new ChooserButton.onCheckedListener() {

			@Override
			public void onChecked(boolean checked) {
				searchEditText.clearFocus();
				chooserButton.requestFocus();
				chooserButton.setChecked(false);
				hideSoftInput();
			}
		});
	}

	private void visAnim(View v) {
		// params is re-read here so that setRefresh writes into this view's layout params. The
		// animation runs from 0 back to the saved tag height, and this activity is restored as the
		// chooser listener.
		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator
				.ofInt(this, "Refresh", 0, (Integer) v.getTag()).setDuration(
						300));
		set.start();
		chooserButton.setOnCheckedListener(this);
	}

	/**
	 * Must stay public under this name, because the "Refresh" property in goneAnim and visAnim is
	 * resolved to this setter by reflection and called on every animation frame.
	 */
	public void setRefresh(int i) {
		params.height = i;
		windowView.getChildAt(1).setLayoutParams(params);
		windowView.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		indicator_default_circle.stopAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		indicator_default_circle.stopAutoScroll();
	}

	@Override
	public void onChecked(boolean checked) {
		if (checked) {
			popShowView.setVisibility(View.VISIBLE);
		} else {
			popShowView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			goneAnim(windowView.getChildAt(1));
			// Focusing the search box hides the pop-up completely instead of only making it
			// invisible.
			if (popShowView.getVisibility() == View.VISIBLE) {
				popShowView.setVisibility(View.GONE);
			}
		} else {
			visAnim(windowView.getChildAt(1));
			chooserButton.setBigText("");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// A search clears the date and city filters, so search and period filters never
			// combine. searchKey is reset to "" after the request has already received it.
			searchKey = searchEditText.getText().toString().trim();
			start_date = "";
			end_date = "";
			city = "";
			notices.clear();
			getListOfflineTraining(false, searchKey, start_date, end_date, city);
			// Called directly to restore the collapsed view and blank the chooser text before
			// focus is dropped.
			onFocusChange(searchEditText, false);
			searchEditText.clearFocus();
			chooserButton.requestFocus();
			hideSoftInput();
			searchKey = "";
		}
		// Returns true for every action, so the editor treats every IME action as handled.
		return true;
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
	
	private void getTiemInCourse() {
		timeInCourse = new ArrayList<String>();
		// Grid entries come from the search_time array; their text must equal 本周 or 本月 for the
		// date branches in initChoose to apply.
		timeInCourse.addAll(Arrays.asList(getResources().getStringArray(
				R.array.search_time)));
		chooseItemAdapter = new ChooseItemAdapter(this, timeInCourse);
		chooseItemGridView.setAdapter(chooseItemAdapter);
	}
}
