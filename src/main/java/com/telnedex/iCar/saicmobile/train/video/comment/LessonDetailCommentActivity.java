/*
 * Shows the rating criteria for one micro course and submits the user's star ratings to the
 * server. The launching intent decides the mode. If it says the course was already rated, only a
 * notice is shown; otherwise the course and its type are read from the extras. On resume the
 * criteria are fetched through GetJson, filtered to "Article" items and bound to the list. Tapping
 * the button reads the stars back from the list rows, in the same order as the filtered criteria,
 * and posts them. A successful or already-rated reply is recorded in the local comment table and
 * closes the screen.
 */
package com.telnedex.iCar.saicmobile.train.video.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DBComment;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqComment;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListCommentItem;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResComment;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListCommentItem;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.Score;
import com.telnedex.iCar.saicmobile.json.model.Icar.ScoreItem;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailCommentActivity extends BaseActivity {
	private static final String TAG = "CommentActivity";

	private Button btn_lesson_detail_comment;
	private MeListView lv_lesson_detail_comment;
	private TextView tv_lesson_content;
	/**
	 * Full criteria list as returned by the server; it is replaced wholesale on each fetch.
	 */
	private List<ScoreItem> listScoreItem = null;
	/**
	 * Criteria actually shown, only those of type "Article"; row i of the list view is rated
	 * against element i here.
	 */
	private List<ScoreItem> listScoreItemTmp = null;
	/**
	 * Handed to the adapter as an empty list; the scores that are submitted are built separately
	 * by getRatingBarNum.
	 */
	private List<Score> listScore = null;
	private CommentStandardAdapter commentStandardAdapter;
	private Gson gson = new Gson();
	private DBComment dbComment = null;
	private boolean isExit = false;// 该课程是否被评论过
	private String lesson_type;// 课程类型
	private ResMicroCourse resMicroCourse;// 微课程信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_lesson_detail_comment, -1, "评分",
				R.drawable.btn_back2, -1);
		// Views must be bound before initEvent attaches the listener and initData changes their
		// visibility.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		lv_lesson_detail_comment = (MeListView) findViewById(R.id.lv_lesson_detail_comment);
		btn_lesson_detail_comment = (Button) findViewById(R.id.btn_lesson_detail_comment);
		tv_lesson_content = (TextView) findViewById(R.id.tv_lesson_content);
	}

	private void initEvent() {
		btn_lesson_detail_comment.setOnClickListener(viewClick);
	}

	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button is hidden when isExit is true, and only the other branch of initData sets
			// resMicroCourse and lesson_type, so both are set whenever the button can be tapped.
			commentScore(resMicroCourse.getMicroCourseId(), getRatingBarNum(),
					lesson_type);
		}
	};

	private void initData() {
		listScoreItem = new ArrayList<ScoreItem>();
		listScoreItemTmp = new ArrayList<ScoreItem>();
		listScore = new ArrayList<Score>();
		dbComment = new DBComment(LessonDetailCommentActivity.this);

		// getExtras() must be non-null and carry "isExit"; a missing flag reads as false, and the
		// course extras are then required.
		isExit = getIntent().getExtras().getBoolean("isExit");
		if (isExit) {
			tv_lesson_content.setVisibility(View.VISIBLE);
			tv_lesson_content.setText("该课程已经被评论过");
			lv_lesson_detail_comment.setVisibility(View.GONE);
			btn_lesson_detail_comment.setVisibility(View.GONE);
		} else {
			// Expected extras here are "type" as a String and "resMicroCourse" as a Serializable
			// ResMicroCourse.
			lesson_type = getIntent().getExtras().getString("type");
			resMicroCourse = (ResMicroCourse) getIntent().getExtras()
					.getSerializable("resMicroCourse");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including when isExit is true and the list is hidden, so the
		// criteria are fetched each time the screen returns until a list has been shown.
		if (commentStandardAdapter == null) {
			getCommentStandard();
		}
	}

	/**
	 * 获取评论标准
	 */
	private void getCommentStandard() {
		/** 标记android系统 */
		Constant.ostype = "android";
		ReqListCommentItem reqListCommentItem = new ReqListCommentItem();
		reqListCommentItem.setCmd("ListCommentItem");
		// With no connection only a toast is shown and the adapter stays null, so the next
		// onResume tries again.
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(LessonDetailCommentActivity.this, "网络连接失败!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The result arrives in onResult as the raw response text; a null result is treated as
			// a service fault.
			new GetJson(LessonDetailCommentActivity.this, reqListCommentItem,
					true, "正在获取评论标准...", new GetJson.JsonState() {

						@Override
						public void onResult(String reqUrl, String result,
								Object obj) {
							if (null != result) {
								// The envelope is parsed first; its payload has no fixed type, so
								// it is written back to JSON and parsed again as
								// ResListCommentItem.
								Res res = gson.fromJson(result, Res.class);
								boolean isResult = res.isResult();
								if (isResult) {
									ResListCommentItem resListCommentItem = gson
											.fromJson(
													gson.toJson(res
															.getPayload()),
													ResListCommentItem.class);
									listScoreItem = resListCommentItem
											.getItems();

									// An empty item list leaves the adapter null, so the fetch
									// repeats on the next resume.
									if (listScoreItem.size() > 0) {
										// Cleared so that a second fetch does not append to the
										// rows from an earlier one.
										listScoreItemTmp.clear();
										/**
										 * 只保留课程（Article）类型的评分标准
										 */
										for (int i = 0; i < listScoreItem
												.size(); i++) {
											String type = listScoreItem.get(i)
													.getType();
											if ("Article".equals(type)) {
												listScoreItemTmp
														.add(listScoreItem
																.get(i));
											}
										}
										// The adapter is created whenever the server returned any
										// items, even if none is of type "Article". For example, 3
										// items of another type give an empty list that still
										// stops further fetches in onResume.
										commentStandardAdapter = new CommentStandardAdapter(
												LessonDetailCommentActivity.this,
												listScoreItemTmp, listScore);
										lv_lesson_detail_comment
												.setAdapter(commentStandardAdapter);
										commentStandardAdapter
												.notifyDataSetChanged();
									} else {
										Toast.makeText(
												LessonDetailCommentActivity.this,
												"暂无评分标准数据!",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									Toast.makeText(
											LessonDetailCommentActivity.this,
											"获取评分标准数据失败!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(
										LessonDetailCommentActivity.this,
										"获取评分标准服务异常!", Toast.LENGTH_SHORT)
										.show();
							}
						}

					}).execute();
		}
	}

	/**
	 * 提交评论
	 */
	private void commentScore(Long microCourseId, List<Score> listScore,
			String lesson_type) {
		/** 标记android系统 */
		Constant.ostype = "android";
		// The listScore parameter, built by getRatingBarNum, shadows the field of the same name.
		ReqComment reqComment = new ReqComment();
		reqComment.setCmd("Comment");
		reqComment.setMicroId(microCourseId);
		reqComment.setScores(listScore);

		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(LessonDetailCommentActivity.this, "网络连接失败!",
					Toast.LENGTH_SHORT).show();
		} else {
			new GetJson(LessonDetailCommentActivity.this, reqComment, false,
					"正在提交评论...", new GetJson.JsonState() {

						@Override
						public void onResult(String reqUrl, String result,
								Object obj) {
							if (null != result) {
								Res res = gson.fromJson(result, Res.class);
								boolean isResult = res.isResult();
								if (isResult) {
									// Same double parse as for the criteria: the generic payload
									// goes to JSON, then to ResComment.
									ResComment resComment = gson.fromJson(gson
											.toJson(res.getPayload()),
											ResComment.class);
									// On success the course is recorded locally under the current
									// account, keyed by its id as a string (id 42 becomes "42"),
									// before the screen closes.
									if (resComment.getResult()) {
										dbComment.insertComment("", lesson_type,
												"", Constant.account, ""
														+ String
																.valueOf(microCourseId));
										Toast.makeText(
												LessonDetailCommentActivity.this,
												"评论成功!", Toast.LENGTH_SHORT)
												.show();
										finish();
									} else {
										// A false result with a non-empty isComment text is
										// treated as the course already having been rated. It is
										// recorded locally the same way, and the server's text is
										// shown. A null isComment fails the second test, since
										// "".equals(null) is false.
										if (!("".equals(resComment.getIsComment()))
												&& resComment.getIsComment() != null) {
											dbComment.insertComment("", lesson_type,
													"", Constant.account, ""
															+ String
																	.valueOf(microCourseId));
											Toast.makeText(
													LessonDetailCommentActivity.this,
													resComment.getIsComment(),
													Toast.LENGTH_SHORT).show();
											finish();
										} else {
											Toast.makeText(
													LessonDetailCommentActivity.this,
													"评论失败!", Toast.LENGTH_SHORT)
													.show();
										}
									}

								} else {
									// The envelope's own result flag was false, which is distinct
									// from the payload result handled above.
									Toast.makeText(
											LessonDetailCommentActivity.this,
											"评分失败!", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										LessonDetailCommentActivity.this,
										"评分服务异常!", Toast.LENGTH_SHORT).show();

							}
						}

					}).execute();
		}
	}

	/**
	 * 获取评分等级(遍历ListView)
	 */
	private List<Score> getRatingBarNum() {
		// Reads the stars straight from the list's child views, so it only sees rows that
		// currently exist as children.
		List<Score> list = new ArrayList<Score>();

		// Child i is paired with listScoreItemTmp.get(i) by position, so the child order must
		// match the filtered criteria.
		for (int i = 0; i < lv_lesson_detail_comment.getChildCount(); i++) {
			Score score = new Score();
			MyRatingBar v = (MyRatingBar) lv_lesson_detail_comment
					.getChildAt(i).findViewById(R.id.ratintBar); // 获取该组件
			score.setCode(listScoreItemTmp.get(i).getCode());// 评分标准编码
			// Each star counts 20 points; for example, 3 stars give 60 and 0 stars give 0.
			score.setScore(v.getMaxClick() * 20);// 星数换算为分数

			// A criterion with no stars is left out, so an empty list is sent when nothing is
			// rated.
			if (v.getMaxClick() != 0) {// 未打星的标准项不提交
				list.add(score);
			}
		}
		return list;
	}

}
