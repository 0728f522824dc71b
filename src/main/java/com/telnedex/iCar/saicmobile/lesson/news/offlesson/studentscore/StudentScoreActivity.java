/*
 * Shows one student's offline-exam scoring screen in one of two modes, picked by the "isTeacher"
 * extra: a read-only view built from a serialized StudentScore, or an editable teacher view built
 * from a ResStudentList plus a trainId. onCreate binds the views and listeners and fills the
 * header. Each onResume then fetches the check items from the server and attaches the adapter for
 * the current mode. In teacher mode the commit button reads the score field in each list row and
 * pairs it with the check item at the same position. It sends those scores with the total, remark,
 * pass flag, student account and trainId, and closes the screen when the server returns a score.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqCommitOffLineExam;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetCheckItems;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCommintOffLineExam;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetCheckItems;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResStudentList;
import com.telnedex.iCar.saicmobile.json.model.Icar.TrainScore;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.scroe.StudentScore;
import com.telnedex.iCar.saicmobile.scroe.StudentSetScoreAdapter;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreActivity extends BaseActivity{
	
	private Gson gson = new Gson();
	private CircleImageView2 me_circleimage;
	private EditText et_stu_score,et_stu_remark;
	private TextView tv_student_name,tv_student_sale, tv_student_score;
	private MeListView lv_score_rule;
	private ToggleButton togg_btn_ispass;
	private Button btn_commit_score;
	/**
	 * Set only in teacher mode; read by the teacher adapter and by the commit handler for the
	 * student account.
	 */
	private ResStudentList rList;
	/**
	 * Only assigned in teacher mode and sent as the class id on commit.
	 */
	private Long trainId;
	private String stuName,belongSeller;
	private StudentSetScoreAdapter scoreAdapter;
	private StudentScoreAdapter sScoreAdapter;
	private List<ResGetCheckItems> listCheckItems = null;
	/**
	 * Holds the pass state that the toggle's background shows; the toggle's own checked state is
	 * not read anywhere.
	 */
	private boolean isPass = false;
	/**
	 * Starts true and is set from the extras in initData; onResume uses it to pick the adapter.
	 */
	private Boolean isTacher = true;
	
	/**
	 * Set only in read-only mode; setStuScore reads its per-item scores.
	 */
	private StudentScore stuScore;

	private String remarks,score,bsScore,ylScore,bxScore,otherScore;
	/**
	 * Per-item scores for the read-only adapter, in the fixed order bs, yl, bx, other, handed over
	 * with listCheckItems.
	 */
	private List<String> scoreList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_student_score, -1, "学员评分", R.drawable.btn_back2, -1);
		initView();
		initEvent();
		// initData needs the views from initView, so this call must stay after it.
		initData();
	}

	private void initView() {
		me_circleimage = (CircleImageView2)findViewById(R.id.me_circleimage);
		tv_student_name = (TextView)findViewById(R.id.tv_student_name);
		tv_student_sale = (TextView)findViewById(R.id.tv_student_sale);
		tv_student_score = (TextView)findViewById(R.id.tv_student_score);
		lv_score_rule = (MeListView)findViewById(R.id.lv_score_rule);
		togg_btn_ispass = (ToggleButton)findViewById(R.id.togg_btn_ispass);
		et_stu_remark = (EditText)findViewById(R.id.et_stu_remark);
		btn_commit_score = (Button)findViewById(R.id.btn_commit_score);
		et_stu_score = (EditText)findViewById(R.id.et_stu_score);
	}
	
	private void initEvent() {
		togg_btn_ispass.setOnCheckedChangeListener(checkListener);
		btn_commit_score.setOnClickListener(viewClick);
	}

	@SuppressLint("NewApi")
	private void initData() {
		listCheckItems = new ArrayList<ResGetCheckItems>();
		Bundle bundle = getIntent().getExtras();
		// Only the exact string "false" gives read-only mode; a missing value or any other value
		// gives teacher mode.
		if(bundle.getString("isTeacher") != null && "false".equals(bundle.getString("isTeacher"))) {
			isTacher = false;
			
			et_stu_score.setFocusable(false);//将EditText设置为不可聚焦
			et_stu_score.setEnabled(false);//设置为未激活状态（防止EditText进入可编辑状态）
			
			et_stu_remark.setEnabled(false);
			et_stu_remark.setFocusable(false);
			et_stu_remark.setClickable(false);
			
			togg_btn_ispass.setFocusable(false);
			togg_btn_ispass.setEnabled(false);
			togg_btn_ispass.setClickable(false);
			
			btn_commit_score.setVisibility(View.INVISIBLE);
			
			stuScore = (StudentScore) getIntent().getExtras().getSerializable("studentScor");
			Log.i("oye", "+=="+stuScore.toString());
			stuName = stuScore.getEmpName();
			belongSeller = stuScore.getResellerName();
			
			// The server can send the literal text "null", which is treated like a missing score;
			// a score of "85" shows as "85分".
			if(stuScore.getScore() != null && !"null".equals(stuScore.getScore())) {
				tv_student_score.setText(stuScore.getScore() + "分");
				et_stu_score.setText(stuScore.getScore());
			}else {
				tv_student_score.setText("0分");
			}
			
			if (!"".equals(stuScore.getRemarks()) && !"null".equals(stuScore.getRemarks())) {
				et_stu_remark.setText(stuScore.getRemarks());
			}else {
				et_stu_remark.setText("");
			}
		}else {
			isTacher = true;
			rList = (ResStudentList) getIntent().getExtras().getSerializable("studentList");
			trainId = getIntent().getExtras().getLong("trainId");
			stuName = rList.getStuName();
			belongSeller = rList.getBelongSeller();
			
			if(rList.getGotScore() != null && !"null".equals(rList.getGotScore())) {
				tv_student_score.setText(rList.getGotScore() + "分");
				et_stu_score.setText(rList.getGotScore());
			}else {
				tv_student_score.setText("0分");
			}
			if (!"".equals(rList.getRemark()) && !"null".equals(rList.getRemark())) {
				et_stu_remark.setText(rList.getRemark());
			}else {
				et_stu_remark.setText("");
			}
			// Only teacher mode reads the pass flag, so in read-only mode isPass stays false and
			// the toggle shows the off image.
			isPass = rList.getIsPass();
		}
		// The header uses the shared bitmap in Constant and falls back to the app icon when it is
		// null.
		if(Constant.bp_head_portrait == null){
			me_circleimage.setBackgroundResource(R.drawable.icon);
		}else{
			me_circleimage.setImageBitmap(Constant.bp_head_portrait);
		}
		tv_student_name.setText(stuName);
		tv_student_sale.setText(belongSeller);
		if (isPass) {
			togg_btn_ispass.setBackground(getResources().getDrawable(R.drawable.ico_on));
		}else {
			togg_btn_ispass.setBackground(getResources().getDrawable(R.drawable.ico_off));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the check items are fetched again each time the screen comes
		// back.
		if (isTacher) {
			Log.i("oye", "onResume");
			getScoreRule();
		}else {
			Log.i("oye", "setStuScore");
			setStuScore();
		}			
	}
	
	
	private void setStuScore() {
		// Cleared first so that repeated resumes do not add the four scores again.
		scoreList.clear();
		scoreList.add(stuScore.getBsScore());
		scoreList.add(stuScore.getYlScore());
		scoreList.add(stuScore.getBxScore());
		scoreList.add(stuScore.getOtherScore());
		getScoreRule();
	}
	
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		@SuppressLint("NewApi")
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ignores isChecked and just inverts isPass, swapping the on/off drawable, so each tap
			// flips the state shown.
			if (isPass) {
				isPass = false;
				togg_btn_ispass.setBackground(getResources().getDrawable(R.drawable.ico_off));
			}else {
				isPass = true;
				togg_btn_ispass.setBackground(getResources().getDrawable(R.drawable.ico_on));
			}
		}
	};
	
	/**
	 * 获取评分项目
	 */
	private void getScoreRule() {
		// Sets the shared os-type value in Constant before the request is built.
		Constant.ostype = "android";
		ReqGetCheckItems rCheckItems = new  ReqGetCheckItems();
		rCheckItems.setCmd("GetCheckItems");
		
		// With no connection it only shows a toast, and the list keeps its old adapter or none.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE){
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		}else{
			new GetJson(this,rCheckItems,true,"正在加载评分项...",new GetJson.JsonState(){
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					if (result == null) {
						Toast.makeText(StudentScoreActivity.this, "评分项服务异常!", Toast.LENGTH_SHORT).show();
					}else {
						Res res = gson.fromJson(result, Res.class);
						if (res.isResult()) {
							// Replaces the list with the server's payload; the element type is
							// whatever the deserialized payload holds, which is why callers
							// round-trip each element through JSON.
							listCheckItems = (List<ResGetCheckItems>) res.getPayload();
							if (listCheckItems.size() > 0) {	
								if (isTacher) {
									// The teacher adapter fills each row's score from rList's
									// existing score list, matched by item code.
									sScoreAdapter = new StudentScoreAdapter(StudentScoreActivity.this, listCheckItems, rList);
									lv_score_rule.setAdapter(sScoreAdapter);
									sScoreAdapter.notifyDataSetChanged();
								}else {
									Log.i("oye", "scoreAdapter");
									scoreAdapter = new StudentSetScoreAdapter(StudentScoreActivity.this, scoreList, listCheckItems);
									Log.i("oye", "scoreAdapter"+listCheckItems.size());
									lv_score_rule.setAdapter(scoreAdapter);
									scoreAdapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(StudentScoreActivity.this, "暂无评分项!", Toast.LENGTH_SHORT).show();
							}
						}else {
							if (res.getError() != null && !"null".equals(res.getError())) {
								Toast.makeText(StudentScoreActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(StudentScoreActivity.this, "获取评分项数据失败!", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}).execute();
		}
	}
	
	View.OnClickListener viewClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_commit_score:
				String remark = et_stu_remark.getText().toString().trim();
				String score = et_stu_score.getText().toString().trim();
				if(score != null && score.length() != 0) {
					List<TrainScore> listScore = getScore();
					if (listScore != null) {
						// Uses rList and trainId, which only teacher mode sets; the commit button
						// is invisible in read-only mode.
						commitComment(listScore, remark, score, rList.getStuAccount(), isPass, trainId);
					}
				} else {
					// An empty total stops the commit and moves focus to the total field.
					Toast("请输入总分!");
					et_stu_score.requestFocus();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 获得各评分项的分数
	 */
	private List<TrainScore> getScore() {
		// Builds one TrainScore per visible row of the list, pairing child i with
		// listCheckItems[i]. Any blank or unparsable row shows a toast and returns null, so
		// nothing is sent. For example, with four items and the second row blank, the call returns
		// null after the first row.
		List<TrainScore> listTmp = new ArrayList<TrainScore>();

		try {
			// Counts the child views that the list currently holds, not the number of check items.
			for(int i = 0;i < lv_score_rule.getChildCount();i++) {
				View costView =lv_score_rule.getChildAt(i);
				EditText et_rule_score = (EditText)costView.findViewById(R.id.et_rule_score);
				String score = et_rule_score.getText().toString().trim();
				// Round-trips through Gson to turn the payload element into a typed
				// ResGetCheckItems.
				ResGetCheckItems resItems = gson.fromJson(gson.toJson(listCheckItems.get(i)),ResGetCheckItems.class);
				TrainScore sScore = new TrainScore();
				sScore.setCode(resItems.getItemCode());
				if (score.length() > 0 && !"".equals(score)) {
					// Non-numeric text throws NumberFormatException. The catch below then returns
					// null.
					sScore.setScore(Float.valueOf(score));
					listTmp.add(sScore);
				}else{
					Toast("请输入分数!");
					return null;
				}
			}
			return listTmp;
		} catch (Exception e) {
			e.printStackTrace();
			Toast("请输入分数!");
			return null;
		}
	}
	
	/**
	 * 提交评分项
	 */
	private void commitComment(List<TrainScore> listScore,String remark,String score,String stuAccount,boolean isPass,Long trainId) {
		// Sets the shared os-type value in Constant before the request is built.
		Constant.ostype = "android";
		ReqCommitOffLineExam reqLineExam  = new ReqCommitOffLineExam();
		reqLineExam.setCmd("CommitOffLineExam");
		reqLineExam.setClassId(trainId);
		reqLineExam.setScoreList(listScore);
		reqLineExam.setEmpAccount(stuAccount);
		reqLineExam.setRemark(remark);
		reqLineExam.setIsPass(isPass);
		Float totalScore;
		try {
			// Parses the total, so "85.5" becomes 85.5f, while text such as "abc" shows a toast
			// and nothing is sent.
			totalScore = Float.valueOf(score);
		} catch (NumberFormatException e) {
			Toast("请输入总分!");
			return;
		}
		reqLineExam.setScore(totalScore);
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE){
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		}else{
			new GetJson(this,reqLineExam,true,"正在提交...",new GetJson.JsonState(){
				@Override
				public void onResult(String postUrl, String result, Object payload) {
					if (result == null) {
						Toast("提交老师对线下课程考试的评卷服务异常!");
					}else {
						Res res = gson.fromJson(result, Res.class);
						if (res.isResult()) {
							// Round-trips the payload through JSON to get a typed
							// ResCommintOffLineExam.
							ResCommintOffLineExam resExam = gson.fromJson(gson.toJson(res.getPayload()), ResCommintOffLineExam.class);
							if (resExam.getIsSuccess()) {
								// A success that carries a score shows it and closes the screen; a
								// success without a score shows "0分" and leaves the screen open.
								if (resExam.getGotScore() != null && !"null".equals(resExam.getGotScore())) {
									tv_student_score.setText(resExam.getGotScore() + "分");
									Toast("提交成功!");
									finish();
								}else {
									tv_student_score.setText("0分");
								}	
							}else {
								Toast("提交失败!");
							}
						}else {
							// Shows the server's error text unless it is null or the literal
							// "null".
							if (res.getError() != null && !"null".equals(res.getError())) {
								Toast(res.getError());
							}else {
								Toast("提交失败!");
							}
						}
					}
				}
			}).execute();
		}
	}
}
