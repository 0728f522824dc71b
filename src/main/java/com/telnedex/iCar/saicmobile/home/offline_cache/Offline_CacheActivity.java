/*
 * Hosts two pages in a pager that cannot be swiped, one for cached downloads and one for play
 * records, switched by a radio group. A title-bar button toggles an edit mode that slides in a
 * select-all and delete bar and shows row checkboxes on the current page. String tags on the
 * buttons hold that mode. Deleting goes through a confirm dialog, removes the selected rows from
 * the database for the current page, then refreshes that page. On destroy, unfinished downloads
 * get a new state and the tasks in mTasks are cancelled.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DbCache;
import com.telnedex.iCar.saicmobile.db.DbProgress;
import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.videoload.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Offline_CacheActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {


	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;

	/**
	 * Each task in this public list is cancelled in onDestroy.
	 */
	public ArrayList<DownloadTask> mTasks = new ArrayList<DownloadTask>();

	private NoScrollViewPager viewPager;
	private FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Index 0 is the caching page and 1 the play-record page; pager positions are used directly as
	 * indexes into this list, so the order matters.
	 */
	private List<BaseFragment> fragments = new LinkedList<BaseFragment>();

	private TextView tvRight = null;
	private TableRow trcontent = null;
	private Button selectButton = null;
	private Button deleteButton = null;

	private RadioGroup rg_test;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.layout_home_offline, -1, "离线缓存",
				R.drawable.btn_back2, -1);
		
		// Animations are built before the buttons are wired because the click and tab handlers
		// start mShowAction and mHiddenAction.
		initAnimation();
		initChioceBtn();
		initFragment();
	}	

	private void initChioceBtn(){
		trcontent = ((TableRow) findViewById(R.id.trcontent));
		trcontent.setVisibility(View.GONE);

		this.deleteButton = (Button) findViewById(R.id.delete);
		this.deleteButton.setOnClickListener(this);

		this.selectButton = (Button) findViewById(R.id.select);
		this.selectButton.setOnClickListener(this);
		// Tags act as state: selectButton holds selectall or cancelall, and tvRight holds delete
		// when not editing and cancel when editing.
		this.selectButton.setTag("selectall");
		
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setTag("delete");
		tvRight.setText("编辑");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);

		rg_test = (RadioGroup) findViewById(R.id.rg_test);
		RadioButton btn0 = (RadioButton)(rg_test.getChildAt(0));
		RadioButton btn1 = (RadioButton)(rg_test.getChildAt(1));
		btn0.setText("离线下载");
		btn0.setChecked(true);
		btn1.setText("播放记录");
		rg_test.setOnCheckedChangeListener(this);
	}

	private void initFragment() {
		viewPager = (NoScrollViewPager)
		// 禁止滑动
				findViewById(R.id.pager);
		
		fragments.add(0, new OfflineCacheingFragment());
		fragments.add(1, new OfflineCachePlayingFragment());
		
		// Hands the pager the same pre-built instances from fragments, so the pages and the list
		// entries used by the edit handlers are the same objects.
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		
		viewPager.setAdapter(fragmentPagerAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void move(View v, float distance) {
		v.setTranslationX(distance);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Edit mode is left before the page changes, so the checkboxes hidden are those on the
		// page being left, which getCurrentItem still returns here.
		if ("cancel".equals(tvRight.getTag().toString())) {
			tvRight.setText("编辑");
			tvRight.setTag("delete");
			trcontent.startAnimation(mHiddenAction);
			trcontent.setVisibility(View.GONE);
			showOrHideCheckBox(View.GONE, viewPager.getCurrentItem());
		}
		switch (checkedId) {
		case R.id.rb_test: //Cacheing
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_canjia: //Played
			viewPager.setCurrentItem(1);
			// onResume is called directly on the play-record fragment each time its tab is chosen.
			fragments.get(viewPager.getCurrentItem()).onResume();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OfflineCacheingFragment df = (OfflineCacheingFragment) fragments.get(0);
		// Every cached model whose state differs from VIDEO_STATE[0] is set to VIDEO_STATE[3], and
		// only then are the tasks cancelled.
		for (int i = 0, m = df.getCacheModels().size(); i < m; i++) {
			if (!DownloadTask.VIDEO_STATE[0].equals(df.getCacheModels().get(i)
					.getState())) {
				df.getCacheModels().get(i).setState(DownloadTask.VIDEO_STATE[3]);
			}
		}

		for (int n = 0; n < mTasks.size(); n++) {
			mTasks.get(n).cancel(true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight: // 编辑
			if ("delete".equals(tvRight.getTag().toString())) {
				tvRight.setText("取消");
				tvRight.setTag("cancel");
				trcontent.startAnimation(mShowAction);
				trcontent.setVisibility(View.VISIBLE);
				showOrHideCheckBox(View.VISIBLE, viewPager.getCurrentItem());
			} else {
				tvRight.setText("编辑");
				tvRight.setTag("delete");
				trcontent.startAnimation(mHiddenAction);
				trcontent.setVisibility(View.GONE);
				showOrHideCheckBox(View.GONE, viewPager.getCurrentItem());
			}
			break;
		case R.id.select:
			// Select-all and delete both stop with a no-data toast when the current page's adapter
			// has no rows.
			if(fragments.get(viewPager.getCurrentItem()).getListView().getAdapter().getCount() <= 0){
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("selectall".equals(selectButton.getTag().toString())) {
				selectButton.setTag("cancelall");
				selectButton.setText("取消全选");
				checkCheckBox(true, viewPager.getCurrentItem());
			} else if ("cancelall".equals(selectButton.getTag().toString())) {
				selectButton.setTag("selectall");
				selectButton.setText("全选");
				checkCheckBox(false, viewPager.getCurrentItem());
			}
			break;
		case R.id.delete:
			if(fragments.get(viewPager.getCurrentItem()).getListView().getAdapter().getCount() <= 0){
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			}
			showAskDialog();
			break;
		}

	}

	/**
	 * 显示或者隐藏checkbox
	 **/
	private void showOrHideCheckBox(int visibility, int pos) {
		fragments.get(pos).checkBoxVisibility(visibility);
	}

	/***
	 * 全选或者取消全选
	 */
	private void checkCheckBox(boolean isCheck, int pos) {
		fragments.get(pos).checkBoxCheck(isCheck);
	}

	/***
	 * 删除
	 * **/
	private void delete() {
		// The element type of the result depends on the page: Integer ids on the caching page and
		// String ids on the play-record page. A null result skips deletion and leaves edit mode
		// on.
		Object lists = fragments.get(viewPager.getCurrentItem())
				.getSelectCheckbox();
		if (lists != null) {
			if(viewPager.getCurrentItem() == 0){
				ArrayList<Integer> al = (ArrayList<Integer>) lists;
				DbCache
					.getInstance(this)
					.deleteVideo(al.toArray(new Integer[0]),
							Constant.account);
			}else{
				ArrayList<String> al = (ArrayList<String>) lists;
				String[] ids = al.toArray(new String[0]);
				DbProgress
					.getInstance(this)
					.deleteProgress(ids,
							Constant.account);

				//删除对应的缓存文件
				for(String id : ids){
					// Each deleted play record also removes the file named by its id under the
					// VideoCache save path.
					FileUtils.deleteFile(FileUtils.getSaveImgPath(this, "VideoCache") + id);
				}
			}
			// 删除后刷新适配器
			fragments.get(viewPager.getCurrentItem()).refreshAdapter();
			// Returns to non-editing mode with the same steps as pressing cancel.
			tvRight.setText("编辑");
			tvRight.setTag("delete");
			trcontent.startAnimation(mHiddenAction);
			trcontent.setVisibility(View.GONE);
			showOrHideCheckBox(View.GONE, viewPager.getCurrentItem());
		}
	}

	/**
	 * 初始化动画效果
	 */
	private void initAnimation() {
		// Show slides the bar up from one own height below into place over 500 ms; hide slides it
		// back down over the same time.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
	}

	/**
	 * 显示提问对话框
	 */
	private void showAskDialog() {
		// delete runs only from the confirm button; the cancel button just dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认要删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
