/*
 * Lists recruitment activities fetched from the server and opens a detail page for the one tapped.
 * onCreate sets up the window, then the list view, then its click listener, then starts the
 * request. The request is a ListMicroCourse command of type Activity sent through GetJson. Its
 * callback unwraps a Res envelope, converts the payload into a ResListMicroCourse, and binds a
 * non-empty list to a new adapter; other outcomes show a toast. The click listener reads
 * listMicroCourse by position, so it depends on that field holding the same list object the
 * adapter shows.
 */
package com.telnedex.iCar.saicmobile.lesson.activityrecruit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.util.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动招募
 */
public class ActivityRecruitActivity extends BaseActivity {
	
	/**
	 * Tag under which the raw server response is logged through Writer.Say.
	 */
	private static final String TAG = "ActivityRecruitActivity";

	private ActivityRecruitListView lv_activityRecruit = null;	
	private ActivityRecruitListAdapter aRecruitListAdapter;
	private Gson gson = new Gson();
	/**
	 * Replaced by the server's list on success; the adapter wraps this same object, which keeps
	 * click positions aligned with the rows shown.
	 */
	private List<ResMicroCourse> listMicroCourse = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.initWindow(R.layout.activity_activity_recruit, -1, "活动招募",
				R.drawable.btn_back2, -1);
				
		// initView must run first because initEvent and the response callback both use
		// lv_activityRecruit.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		lv_activityRecruit = (ActivityRecruitListView) findViewById(R.id.lv_activityRecruit);
	}

	private void initEvent() {
		// 点击事件监听
		lv_activityRecruit.setOnItemClickListener(viewItemClick);
	}

	private void initData() {
		// Starts empty so the field is not null before the response arrives.
		listMicroCourse = new ArrayList<ResMicroCourse>();
		
		getListActivityRecruit();
	}
	
	//活动招募服务：获取活动招募列表
	private void getListActivityRecruit(){		
		//设置ostype
		Constant.ostype = "android";	
		ReqListMicroCourse reqListMicroCourse = new ReqListMicroCourse();
		reqListMicroCourse.setCmd("ListMicroCourse");
		reqListMicroCourse.setType("Activity");
				
		// The response arrives in onResult as a raw string; a null result means no usable reply
		// and is handled by the final else branch.
		new GetJson(ActivityRecruitActivity.this, reqListMicroCourse, true,
				new GetJson.JsonState() {					
		@Override
		public void onResult(String postUrl, String result, Object payload) {
					Writer.Say(TAG, result);					
					if (null != result) {
						//判断result是否有返回值
						Res res = gson.fromJson(result, Res.class);
						boolean flag = res.isResult();
						
						if (flag) {
							//如果服务正常返回，则判断MicroCourseList是否有数据
							ResListMicroCourse resListMicroCourse = gson.fromJson(
									gson.toJson(res.getPayload()), ResListMicroCourse.class);
							if(resListMicroCourse.getMicroCourseList().size()>0){
								listMicroCourse = resListMicroCourse.getMicroCourseList();
								//listMicroCourse数据，listview适配器
								aRecruitListAdapter = new ActivityRecruitListAdapter(ActivityRecruitActivity.this, listMicroCourse);
								lv_activityRecruit.setAdapter(aRecruitListAdapter);
								aRecruitListAdapter.notifyDataSetChanged();								
							}else{
								Toast.makeText(ActivityRecruitActivity.this,
										"暂无活动招募列表数据!", Toast.LENGTH_SHORT).show();
							}
						}else{
							//服务未正常返回，提示获取活动招募数据失败
							Toast.makeText(ActivityRecruitActivity.this,
									"获取活动招募数据失败!", Toast.LENGTH_SHORT).show();
						}								
					} else {
						Toast.makeText(ActivityRecruitActivity.this,
								"获取活动招募服务异常!", Toast.LENGTH_SHORT)
								.show();						
					}
				}
			}).execute();
	}

	//数据列表点击事件
	AdapterView.OnItemClickListener viewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// The position maps straight into listMicroCourse because the adapter shows that same
			// list in the same order.
			ResMicroCourse resMicroCourse = listMicroCourse.get(position);
			// The key must match the one ActivityRecruitDetailActivity reads in initData.
			bundle.putSerializable("resMicroCourse", resMicroCourse);
			openActivity(ActivityRecruitActivity.this, ActivityRecruitDetailActivity.class, bundle);			
		}
	};

}
