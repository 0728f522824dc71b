/*
 * Shows the students of one training class, reloaded from the server each time the screen resumes,
 * and opens a scoring screen when a signed-in student is tapped. onCreate reads the class id from
 * the intent; onResume passes it to getStudentList, which clears the shown list and sends a
 * "StudentList" request through GetJson. The callback sorts the returned records into groups and
 * hands them to StudentListAdapter. listStudentListsTmp is the list shared by the adapter and the
 * click handler, so a ListView position indexes into it.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqStudentList;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResStudentList;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore.StudentScoreActivity;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.util.ArrayList;
import java.util.List;

public class StudentListActivity extends BaseActivity {
	
	private ListView lv_student;
	/**
	 * Read once in initDate, sent as the class id of each request and forwarded to the score
	 * screen.
	 */
	private Long trainId;
	
	private Gson gson = new Gson();
	private StudentListAdapter sAdapter;
	/**
	 * Raw payload of the last successful response, before conversion and sorting.
	 */
	private List<ResStudentList> listStudentLists = null;
	/**
	 * Sorted, converted records; the same list object is given to each adapter, so clearing it
	 * here also empties the adapter.
	 */
	private List<ResStudentList> listStudentListsTmp = new ArrayList<ResStudentList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_student_list, -1, "学生列表", R.drawable.btn_back2, -1);
		initView();
		// Needs the launching intent to carry a "trainId" long extra; onResume runs after
		// onCreate, so trainId is set before the first request.
		initDate();
		intEvent();
		
	}

	private void initView(){
		lv_student = (ListView) findViewById(R.id.lv_student);
	}
	
	private void initDate(){
		trainId = this.getIntent().getExtras().getLong("trainId");
		listStudentLists = new ArrayList<ResStudentList>();
	}
	
	private void intEvent() {
		lv_student.setOnItemClickListener(itemClick);
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Serialising and re-parsing yields a separate ResStudentList copy, which is passed to
			// the score screen.
			ResStudentList rList = gson.fromJson(gson.toJson(listStudentListsTmp.get(position)), ResStudentList.class);
			// Only students who have signed in can be scored; the others get a toast instead.
			if(rList.getIsSign()){
				Intent intent = new Intent(StudentListActivity.this, StudentScoreActivity.class);
				intent.putExtra("studentList", rList);
				intent.putExtra("trainId",trainId);
				startActivity(intent);
			}else {
				Toast("暂未签到!");
			}
		}
	};
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume makes scores entered on the score screen show up on return.
		getStudentList(trainId);
	}
	/**
	 * 请求学员列表
	 */
	private void getStudentList(Long trainId){
		Constant.ostype = "android";
		// The old rows are removed and the adapter notified before the request, so the ListView
		// never shows or indexes stale rows while loading.
		listStudentListsTmp.clear();
		if (sAdapter != null) {
			sAdapter.notifyDataSetChanged();
		}
		ReqStudentList reqStudentList = new ReqStudentList();
		reqStudentList.setCmd("StudentList");
		reqStudentList.setClassId(trainId);
		// With no connection only a toast is shown; the list stays empty until the next resume.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		} else {
			new GetJson(this, reqStudentList, true, "正在加载学员列表...", new GetJson.JsonState() {
				
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					if (result == null) {
						Toast.makeText(StudentListActivity.this, "获取学员列表服务异常!", Toast.LENGTH_SHORT).show();
					} else {
						Res res = gson.fromJson(result, Res.class);
						ResStudentList resS = null;
						List<ResStudentList> listTmp = new ArrayList<ResStudentList>();
						if (res.isResult()) {
							// The payload is cast without checking its element type, so each
							// element is serialised and re-parsed below to give listTmp real
							// ResStudentList objects.
							listStudentLists = (List<ResStudentList>) res.getPayload();
							for(int i = 0;i<listStudentLists.size();i++){
								resS = gson.fromJson(gson.toJson(listStudentLists.get(i)), ResStudentList.class);
							
								listTmp.add(resS);
							}
							// An empty list shows the server's error text, or a "no data" toast
							// when that error is null or the literal "null".
							if (listStudentLists.size() > 0) {
								//已签到未评分
								List<ResStudentList> listYesSignNoScore = new ArrayList<ResStudentList>();
								//已评分
								List<ResStudentList> listIsScore = new ArrayList<ResStudentList>();
								//已评分的通过的放前面
								List<ResStudentList> listYesPass = new ArrayList<ResStudentList>();
								//未通过的在后面
								List<ResStudentList> listNoPass = new ArrayList<ResStudentList>();
								//未签到
								List<ResStudentList> listNoSign = new ArrayList<ResStudentList>();
								// Each record lands in exactly one group: signed with an empty
								// score (null, "null" or ""), signed and passed, signed and
								// failed, or not signed. For example A (signed, no score), B
								// (unsigned), C (signed, 80, failed) and D (signed, 90, passed)
								// end up ordered A, D, C, B.
								for (ResStudentList resList : listTmp) {
									if(resList.getIsSign()){
										if(resList.getGotScore() == null || "null".equals(resList.getGotScore()) || "".equals(resList.getGotScore())){
											listYesSignNoScore.add(resList);
										}
									} 
									if(resList.getIsSign() && resList.getGotScore() != null && !"null".equals(resList.getGotScore()) && !"".equals(resList.getGotScore())){
										if(resList.getIsPass()){
											listYesPass.add(resList);
										}else{
											listNoPass.add(resList);
										}
									}
									if(!resList.getIsSign()){
										listNoSign.add(resList);
									}
									
								}
								
								listStudentListsTmp.addAll(listYesSignNoScore);
								listStudentListsTmp.addAll(listYesPass);
								listStudentListsTmp.addAll(listNoPass);
								listStudentListsTmp.addAll(listNoSign);
								
								// A new adapter is built on each successful load, always over the
								// shared listStudentListsTmp.
								sAdapter = new StudentListAdapter(StudentListActivity.this,listStudentListsTmp);
								lv_student.setAdapter(sAdapter);
								sAdapter.notifyDataSetChanged();
							}else {
								if(res.getError() != null && !"null".equals(res.getError())){
									Toast.makeText(StudentListActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(StudentListActivity.this, "暂无获取学员列表数据!", Toast.LENGTH_SHORT).show();
								}
							}
						}else {
							if(res.getError() != null && !"null".equals(res.getError())){
								Toast.makeText(StudentListActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(StudentListActivity.this, "获取学员列表数据失败!", Toast.LENGTH_SHORT).show();
							}
						}
					}					
				}
			}).execute();
		}
	}
}
