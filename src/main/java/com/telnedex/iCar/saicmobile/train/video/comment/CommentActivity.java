/*
 * Shows a scoring form for either a training (teacher or coach) or a course video, chosen by the
 * boolean "falge" intent extra, and submits the ratings to the server. onCreate binds views,
 * attaches the click listener and then fills the header from the Serializable extra. If an intent
 * extra says the item was already commented on, the form is hidden; otherwise getCommentStandard
 * downloads the scoring criteria, filters them by mode and hands them to CommentStandardAdapter.
 * On submit, getRatingBarNum reads the rating bars of the list rows, and commentScore posts them
 * and records the comment in DBComment when the server accepts it or reports a duplicate.
 */
package com.telnedex.iCar.saicmobile.train.video.comment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.db.DBComment;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqComment;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListCommentItem;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResComment;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListCommentItem;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.json.model.Icar.Score;
import com.telnedex.iCar.saicmobile.json.model.Icar.ScoreItem;
import com.telnedex.iCar.saicmobile.me.MeListView;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.view.MyRatingBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

	private static final String TAG = "CommentActivity";

	/**
	 * True for training mode (teacher and coach criteria, free text sent), false for course mode
	 * (course criteria, no text); it picks the branch in initData, getCommentStandard and
	 * commentScore.
	 */
	private boolean flag = false;

	private ImageView iv_comment_car;
	private TextView tv_car_title;
	private TextView tv_car_content;
	private ListView lv_comment_standard;
	private LinearLayout linear_comment;
	private EditText et_comment_content;
	private Button btn_video_comment;
	private TextView tv_train_content;
	private View view_linear;

	private CommentStandardAdapter commentStandardAdapter;

	private Gson gson = new Gson();

	private List<ScoreItem> listScoreItem = null;
	/**
	 * Criteria kept after filtering by mode; its order must match the list rows, because
	 * getRatingBarNum pairs row i with element i.
	 */
	private List<ScoreItem> listScoreItemTmp = null;
	/**
	 * Passed to the adapter while still empty.
	 */
	private List<Score> listScore = null;

	private Long teacherId = null;
	private Long trainId = null;
	private Long courseId = null;

	private Intent intent;

	private ResTraining resTraining;
	private ResCourse resCourse = null;

	private ImageDownloader mDownloader = null;

	private DBComment dbComment = null;

	private SharedPreferences sPreferences;
	private boolean isTeacher = false;
	private int watchNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initWindow(R.layout.activity_video_comment, -1, "评论", R.drawable.btn_back2,-1);

		intent = getIntent();
		if (intent != null) {
			// Missing intent or extra means course mode.
			flag = intent.getBooleanExtra("falge", false);
		}

		// initView must run first, since initEvent and initData use the view fields it assigns.
		initView();
		initEvent();
		initData(flag);
	}

	private void initView() {
		iv_comment_car = (ImageView) findViewById(R.id.iv_comment_car);
		tv_car_title = (TextView) findViewById(R.id.tv_car_title);
		tv_car_content = (TextView) findViewById(R.id.tv_car_content);
		lv_comment_standard = (MeListView) findViewById(R.id.lv_comment_standard);
		linear_comment = (LinearLayout) findViewById(R.id.linear_comment);
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		btn_video_comment = (Button) findViewById(R.id.btn_video_comment);
		tv_train_content = (TextView) findViewById(R.id.tv_train_content);
		view_linear = findViewById(R.id.view_linear);
	}

	private void initEvent() {
		btn_video_comment.setOnClickListener(viewClick);

	}

	private void initData(boolean choose_flag) {

		// watchNum from these preferences is shown in the course header line.
		sPreferences = getSharedPreferences("frist_name", Context.MODE_PRIVATE);
		isTeacher = sPreferences.getBoolean("isTeacher", false);
		watchNum=sPreferences.getInt("watchNum", 0);
		
		
		listScoreItem = new ArrayList<ScoreItem>();
		listScoreItemTmp = new ArrayList<ScoreItem>();
		listScore = new ArrayList<Score>();
		dbComment = new DBComment(this);
		mDownloader = new ImageDownloader();

		if (choose_flag) {
			// True here means this training was already commented on, so the input area, the
			// submit button and the divider are hidden and no criteria are fetched.
			boolean flag_activity = getIntent().getExtras().getBoolean(
					"flag_activity");
			if (flag_activity) {
				linear_comment.setVisibility(View.GONE);
				tv_train_content.setText("该课程已经被评论过");
				btn_video_comment.setVisibility(View.GONE);
				view_linear.setVisibility(View.GONE);
			} else {
				getCommentStandard(choose_flag);
				linear_comment.setVisibility(View.VISIBLE);
			}
			resTraining = (ResTraining) intent.getExtras().getSerializable(
					"resTraining");
			iv_comment_car.setBackgroundResource(R.drawable.noticedefault);
			Picasso.with(this).load(resTraining.getImgageUrl())
					.placeholder(R.drawable.noticedefault)
					.error(R.drawable.noticedefault).into(iv_comment_car);
			tv_car_title.setText(resTraining.getTrainingName());
			trainId = resTraining.getTid();
			teacherId = resTraining.getTeacherId();
		} else {
			linear_comment.setVisibility(View.INVISIBLE);
			tv_car_content.setVisibility(View.VISIBLE);
			resCourse = (ResCourse) intent.getExtras().getSerializable(
					"trainVideo");
            // With no period time the header shows a fixed zero line and the average score is
            // ignored.
            if(resCourse.getPeriodtime()==null||"".equals(resCourse.getPeriodtime())){
            	tv_car_content.setText("#视频时长0    观看0次   0");
            }else{
			String str;
			// An average of null, the literal "null" or empty is shown as "0"; e.g. period
			// "12:30", watchNum 3 and average "4.5" give "#视频时长12:30  观看3次  4.5".
			if (resCourse.getAvgScore() == null
					|| "null".equals(resCourse.getAvgScore())||"".equals(resCourse.getAvgScore())) {
				str = "0";
			} else {
				str = resCourse.getAvgScore();
			}
			tv_car_content.setText("#视频时长" + resCourse.getPeriodtime()+"  观看"+watchNum+"次  "+str);
            }
			
			// 接收courseId
			boolean course_flag = getIntent().getExtras()
					.getBoolean("courseId");
			if (course_flag) {
				linear_comment.setVisibility(View.GONE);
				tv_train_content.setText("该课程已经被评论过");
				btn_video_comment.setVisibility(View.GONE);
				view_linear.setVisibility(View.GONE);
			} else {
				getCommentStandard(choose_flag);
			}

			iv_comment_car.setBackgroundResource(R.drawable.noticedefault);
			Picasso.with(this).load(resCourse.getImageUrl2())
					.placeholder(R.drawable.noticedefault)
					.error(R.drawable.noticedefault).into(iv_comment_car);

			tv_car_title.setText(resCourse.getCourseName());
			// Kept for commentScore; trainId and teacherId stay null in this mode.
			courseId = resCourse.getCourseId();
		}

	}

	/**
	 * Sends a "ListCommentItem" request unless there is no network, in which case only a toast is
	 * shown and the list stays empty. Both lists are cleared first so the result reflects only
	 * this response.
	 */
	private void getCommentStandard(final boolean change_flag) {
		Constant.ostype = "android";
		listScoreItem.clear();
		listScoreItemTmp.clear();

		ReqListCommentItem reqListCommentItem = new ReqListCommentItem();
		reqListCommentItem.setCmd("ListCommentItem");
		if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		} else {
			new GetJson(this, reqListCommentItem, true, "正在获取评论标准...",
					new GetJson.JsonState() {

						@Override
						public void onResult(String postUrl, String result,
								Object payload) {
							if (result != null) {
								// The payload is serialized back to JSON and parsed again as
								// ResListCommentItem, because Gson leaves it as a generic object.
								Res res = gson.fromJson(result, Res.class);
								boolean isResult = res.isResult();
								if (isResult) {
									ResListCommentItem resListCommentItem = gson
											.fromJson(gson.toJson(
													res.getPayload()),
													ResListCommentItem.class);
									// Replaces the cleared list with the server's list, so the
									// earlier clear() has no effect on this reference.
									listScoreItem = resListCommentItem
											.getItems();
									if (listScoreItem.size() > 0) {
										for (int i = 0; i < listScoreItem
												.size(); i++) {
											String type = listScoreItem.get(i)
													.getType();
											// Training mode keeps items of type "Coach" or
											// "Teacher"; course mode keeps only "Course". Other
											// types are dropped in both modes.
											if (change_flag) {
												if ("Coach".equals(type)
														|| "Teacher"
																.equals(type)) {
													listScoreItemTmp.add(listScoreItem.get(i));
												}
											} else {
												if ("Course".equals(type)) {
													listScoreItemTmp
															.add(listScoreItem
																	.get(i));
												}
											}

										}
										// A new adapter is built on each successful response, so
										// the rows always show the latest filtered list.
										commentStandardAdapter = new CommentStandardAdapter(
												CommentActivity.this,
												listScoreItemTmp, listScore);
										lv_comment_standard
												.setAdapter(commentStandardAdapter);
										commentStandardAdapter
												.notifyDataSetChanged();
									} else {
										Toast.makeText(CommentActivity.this,
												"暂无评分标准数据!",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(CommentActivity.this,
											"获取评分标准数据失败!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(CommentActivity.this,
										"获取评分标准服务异常!", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}).execute();
		}
	}

	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_video_comment:

				// 获取给定的评分
				getRatingBarNum();

				// getRatingBarNum leaves out rows with no stars, so a count smaller than the
				// number of criteria means at least one row is unrated. Each call rebuilds the
				// list from the current row views.
				if (getRatingBarNum().size() != listScoreItemTmp.size()) {
					Toast.makeText(CommentActivity.this, "请选中所有条目!",
							Toast.LENGTH_SHORT).show();
				} else {
					if(flag){
						String commentContent = et_comment_content.getText().toString().trim();
						// Training mode sends the trimmed text with a null courseId.
						commentScore(trainId, teacherId,null, commentContent, getRatingBarNum(), flag);
					}else{
						// Course mode sends no text. commentScore ignores trainId and teacherId in
						// this mode.
						commentScore(trainId, teacherId,courseId, null, getRatingBarNum(), flag);
					}

				}

				break;

			default:
				break;
			}
		}

		// Builds a "Comment" request whose fields depend on flag_Activity, then posts it unless
		// the network is down. On success the comment is stored locally and the screen closes. On
		// a server message the message is shown and the screen closes. With no message, or on
		// failed or missing responses, only a toast is shown and the form stays open.
		private void commentScore(final Long trainId, final Long teacherId,
				final Long courseId, String commentContent,
				List<Score> listScore, final boolean flag_Activity) {
			Constant.ostype = "android";
			ReqComment reqComment = new ReqComment();
			reqComment.setCmd("Comment");
			// A training request carries the training id, teacher id and content. A course request
			// carries only the course id.
			if (flag_Activity) {
				reqComment.setTrainId(trainId);
				reqComment.setTeachId(teacherId);
				reqComment.setContent(commentContent);
			} else {
				reqComment.setCourseId(courseId);
			}
			reqComment.setScores(listScore);
			if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
				Toast.makeText(CommentActivity.this, "网络连接失败!",
						Toast.LENGTH_SHORT).show();
			} else {
				new GetJson(CommentActivity.this, reqComment, false, "正在提交评论...",
						new GetJson.JsonState() {
							@Override
							public void onResult(String postUrl, String result,
									Object payload) {
								if (result != null) {
									Res res = gson.fromJson(result, Res.class);
									boolean isResult = res.isResult();
									if (isResult) {
										ResComment resComment = gson.fromJson(
												gson.toJson(res.getPayload()),
												ResComment.class);
										boolean isSuccess = resComment
												.getResult();
										if (isSuccess) {

											// Stores the id with type "trainId"/"0" or
											// "courseId"/"1" for the signed-in account.
											if (flag_Activity) {
												dbComment.insertComment(
														trainId + "",
														"trainId", "0",
														Constant.account, "");
											} else {
												dbComment.insertComment(
														courseId + "",
														"courseId", "1",
														Constant.account, "");
											}
											Toast.makeText(
													CommentActivity.this,
													"评论成功!", Toast.LENGTH_SHORT)
													.show();
											CommentActivity.this.finish();
										} else {
											String isCommented = resComment
													.getIsComment();
											// With an empty or null message the activity stays
											// open so the user can retry.
											if ("".equals(isCommented)
													|| isCommented == null) {
												Toast.makeText(
														CommentActivity.this,
														"评论失败!",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// When the server reports the item was already
												// commented on, it is stored locally the same way as
												// a successful comment. Any other message is only
												// shown.
												if ("您已在本设备或别的设备评论，不能重复评论！"
														.equals(isCommented)) {
													if (flag_Activity) {
														dbComment
																.insertComment(
																		trainId
																				+ "",
																		"trainId",
																		"0",
																		Constant.account,
																		"");
													} else {
														dbComment
																.insertComment(
																		courseId
																				+ "",
																		"courseId",
																		"1",
																		Constant.account,
																		"");
													}
												}
												Toast.makeText(
														CommentActivity.this,
														isCommented,
														Toast.LENGTH_SHORT)
														.show();
												CommentActivity.this.finish();
											}
										}
									} else {
										Toast.makeText(CommentActivity.this,
												"评分失败!", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(CommentActivity.this,
											"评分服务异常!", Toast.LENGTH_SHORT).show();
								}
							}
						}).execute();
			}
		}
	};

	/** 获得给定的评分 **/
	private List<Score> getRatingBarNum() {
		// Walks the ListView's current child views, not the adapter. Child i is paired with
		// listScoreItemTmp element i, so the rows must be laid out from position 0 in adapter
		// order.
		List<Score> list = new ArrayList<Score>();
		for (int i = 0; i < lv_comment_standard.getChildCount(); i++) {

			Score score = new Score();
			MyRatingBar v = (MyRatingBar) lv_comment_standard.getChildAt(i)
					.findViewById(R.id.ratintBar);
			score.setCode(listScoreItemTmp.get(i).getCode());
			// The stored score is five times the bar's click count; e.g. 3 clicks send a score of
			// 15.
			score.setScore(v.getMaxClick() * 5);

			// Rows with no clicks are left out, which lets onClick detect an incomplete form by
			// the list size.
			if (v.getMaxClick() != 0) {
				list.add(score);
			}
		}

		return list;
	}

}
