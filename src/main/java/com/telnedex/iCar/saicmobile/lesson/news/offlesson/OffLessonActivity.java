/*
 * Shows offline trainings in two tabs, "全部" (all) and "已参加" (attended), and opens a detail or
 * score screen when a row is tapped. onResume and the radio group both load rows through initList,
 * passing a boolean that is true for the attended tab. When the launching intent carries extras,
 * rows come from its "listTrain" entry and nothing is fetched. Otherwise the "isTeacher"
 * preference chooses between the teacher request and the two student requests, each sent through
 * GetJson. Each callback replaces a list field and installs a fresh OffLineListAdapter, and the
 * tab listener and item click handler read those same list fields by position.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.ICar.Res;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.HomepageFragment;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetTeacherTraining;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListMyOfflineTraining;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListOfflineTraining;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListMyOfflineTraining;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListOfflineTraining;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore.StudentScoreActivity;
import com.telnedex.iCar.saicmobile.scroe.StudentScore;
import com.telnedex.iCar.saicmobile.scroe.reqListMyScoreTraining;
import com.telnedex.iCar.saicmobile.util.NetWork;
import com.telnedex.iCar.saicmobile.util.Writer;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own radio group listener, so initEvent can register it directly as the
 * tab-change handler.
 */
public class OffLessonActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "OffLessonActivity";

    /**
     * Opened in initData on the "frist_name" file and read once for the "isTeacher" flag.
     */
    private SharedPreferences sPreferences;

    private Gson gson = new Gson();

    /**
     * Custom list view; each load replaces its adapter instead of editing rows in place.
     */
    private OffLineListView offlistview;
    private OffLineListAdapter lineListAdapter;

    /**
     * Rows of the all tab. These lists start null and are created in initData, which runs in
     * onCreate before the first onResume, so initList can clear them safely.
     */
    private List<ResTraining> listResTraining = null;
    /**
     * Rows of the attended tab; the click handler reads from this list when btn1 is checked.
     */
    private List<ResTraining> listAlreadyTraining = null;
    /**
     * Used only on the extras path, where it ends up pointing at the "listTrain" list.
     */
    private List<ResTraining> listTrainingsTmp = null;


    private RadioGroup rg_test;
    private RadioButton btn0;
    private RadioButton btn1;

    /**
     * Counts initList calls on the extras path; only the first call, when it is still zero,
     * switches to the attended tab.
     */
    private int index = 0;


    /**
     * When true, every network load goes through TeacherOffLesson and every tap reads
     * listTeacherTrainings, whichever tab is checked.
     */
    private boolean isTeacher = false;

    private List<ResTraining> listTeacherTrainings = null;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title shown in the window is "线下课程" (offline courses).
        super.initWindow(R.layout.layout_offlesson, -1, "线下课程", R.drawable.btn_back2, -1);
        HomepageFragment.runFlag = false;
        // initView must run before initEvent, which registers listeners on the views it finds;
        // initData then creates the lists that onResume's first initList call needs.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        offlistview = (OffLineListView) findViewById(R.id.offlistview);
        rg_test = (RadioGroup) findViewById(R.id.rg_test);

        btn0 = (RadioButton) rg_test.getChildAt(0);
        btn0.setText("全部");
        btn1 = (RadioButton) rg_test.getChildAt(1);
        btn1.setText("已参加");

        // The tab is checked before initEvent registers the listener, so this default selection
        // starts no load; the first load comes from onResume.
        btn0.setChecked(true);

    }

    private void initEvent() {
        rg_test.setOnCheckedChangeListener(this);
        offlistview.setOnItemClickListener(viewItemClick);
    }

    private void initData() {
        listResTraining = new ArrayList<ResTraining>();
        listAlreadyTraining = new ArrayList<ResTraining>();
        listTrainingsTmp = new ArrayList<ResTraining>();
        listTeacherTrainings = new ArrayList<ResTraining>();

        sPreferences = getSharedPreferences("frist_name", Context.MODE_PRIVATE);
        // A missing key reads as false, so the student requests are the default.
        isTeacher = sPreferences.getBoolean("isTeacher", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the last chosen tab each time the activity returns to the front, for example
        // after coming back from the detail or score screen.
        initList(flagTmp);
    }

    /**
     * Mirrors the selected tab: false for "全部", true for "已参加". Only onCheckedChanged sets it, so
     * it stays false until the user picks the attended tab.
     */
    private boolean flagTmp = false;

    @SuppressWarnings("unchecked")
    private void initList(boolean tag) {
        Log.i("oye","initList");
        // Trace of the extras path: the first onResume finds index 0, raises it to 1 and checks
        // btn1. The listener then calls initList(true), which finds index 1 and shows the extras
        // list.
        if (this.getIntent().getExtras() != null) {
            if (index++ == 0) {
                // Checking btn1 fires onCheckedChanged, which re-enters initList with true and
                // shows the "已参加" rows; this call then ends.
                btn1.setChecked(true);
                return;
            }

            if (tag) {
                // Unchecked cast. "listTrain" must hold ResTraining elements or a later read of an
                // element fails. The click handler reads the rows from the lists of the tabs.
                listResTraining = listAlreadyTraining = listTeacherTrainings = listTrainingsTmp = (List<ResTraining>) this.getIntent().getExtras().getSerializable("listTrain");
                lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listTrainingsTmp);
                lineListAdapter.setTag(true);
                offlistview.setAdapter(lineListAdapter);
                lineListAdapter.notifyDataSetChanged();
            } else {
                lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listTrainingsTmp);
                lineListAdapter.setTag(false);
                offlistview.setAdapter(lineListAdapter);
                lineListAdapter.notifyDataSetChanged();
            }

        }else {
            // Teacher loads skip the clearing below, so the current rows stay on screen until the
            // teacher callback installs an adapter.
            if (isTeacher){
                TeacherOffLesson(tag);
            }else {
                // Both lists are emptied before the request and the adapter is notified, so the
                // rows are cleared while the load runs.
                listResTraining.clear();
                listAlreadyTraining.clear();
                // The adapter is still null on the first student load, before any callback has
                // installed one.
                if (lineListAdapter != null) {
                    lineListAdapter.notifyDataSetChanged();
                }
                if (tag == false) {
                    Log.i("oye","allOffLesson");
                    allOffLesson(tag);
                } else {
                    Log.i("oye","alreadyAttendOffLesson");
                    alreadyAttendOffLesson(tag);
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known button ids start a load; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_test:
                flagTmp = false;
                initList(flagTmp);
                break;
            case R.id.rb_canjia:
                flagTmp = true;
                initList(flagTmp);
                break;
        }
    }

    /**
     * The tapped position is used as an index into whichever list matches the user type and the
     * checked tab.
     */
    AdapterView.OnItemClickListener viewItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Bundle bundle = new Bundle();
                // Teacher rows always come from listTeacherTrainings.
                if (isTeacher){
                    // 通过 JSON 重新解析为 ResTraining
                    ResTraining rTraining = gson.fromJson(gson.toJson(listTeacherTrainings.get(position)), ResTraining.class);
                    bundle.putSerializable("resTraining", rTraining);
                    bundle.putString("flag", "false");
                    openActivity(OffLessonActivity.this,OffLessonDetailActivity.class, bundle);
                }else {
                    // When btn0 is checked, the all tab is showing, so the row comes from
                    // listResTraining and the detail screen opens with flag "false".
                    if (btn0.isChecked()) {
                        ResTraining resTraining = listResTraining.get(position);
                        bundle.putSerializable("resTraining", resTraining);
                        bundle.putString("flag", "false");
                        openActivity(OffLessonActivity.this,OffLessonDetailActivity.class, bundle);
                    } else {
                        // On the attended tab, a tap does not open the detail screen; instead it
                        // fetches the score for that training.
                        ResTraining resAlreadyTraining = listAlreadyTraining.get(position);
                        bundle.putSerializable("resAlreadyTraining", resAlreadyTraining);
                        bundle.putString("flag", "true");
                        Log.i("oye","-?000000");
                        // alreadyScroeOffLesson opens StudentScoreActivity from its own callback
                        // once the score arrives.
                        alreadyScroeOffLesson(true,resAlreadyTraining.getTrainId().toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * 所有课程
     */
    private void allOffLesson(final boolean tag) {
        // Each request method sets the shared Constant.ostype to "android" before building its
        // request.
        Constant.ostype = "android";
        // The attended list is emptied so it holds no stale rows while the all tab is shown.
        listAlreadyTraining.clear();
        ReqListOfflineTraining reqListOfflineTraining = new ReqListOfflineTraining();
        reqListOfflineTraining.setCmd("ListOfflineTraining");
        // With no connection, only a toast appears; the list stays as initList left it, already
        // cleared.
        if (NetWork.NetWorkState.NONE == mNetWork.getConnectState(isPad)) {
            Toast.makeText(OffLessonActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
        } else {
            // The callback gets the raw response text, and a null result is reported as a service
            // error.
            GetJson mGetJson = new GetJson(OffLessonActivity.this, (Object) reqListOfflineTraining, true, "正在加载线下课程...",
                    new GetJson.JsonState() {

                        @Override
                        public void onResult(String postUrl, String result, Object payload) {
                            Writer.Say(TAG, result);
                            if (result != null) {
                                // Gson reads an Object-typed payload as generic maps and lists, so
                                // the payload is written back to JSON and parsed again as the
                                // typed response.
                                Res res = gson.fromJson(result, Res.class);
                                boolean flag = res.isResult();
                                if (flag == true) {
                                    ResListOfflineTraining resListOfflineTraining;
                                    resListOfflineTraining = gson.fromJson(gson.toJson(res.getPayload()), ResListOfflineTraining.class);
                                    // The field is replaced by the parsed list, not filled in, so
                                    // the click handler reads this new list by position.
                                    listResTraining = resListOfflineTraining.getItems();
                                    if (listResTraining.size() > 0){
                                        lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listResTraining);
                                        lineListAdapter.setTag(tag);
                                        offlistview.setAdapter(lineListAdapter);
                                        lineListAdapter.notifyDataSetChanged();
                                    }else {
                                        Toast.makeText(OffLessonActivity.this, "暂无线下课程数据!", Toast.LENGTH_SHORT).show();
                                        lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listResTraining);
                                        lineListAdapter.setTag(tag);
                                        offlistview.setAdapter(lineListAdapter);
                                        lineListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(OffLessonActivity.this, "获取线下课程数据失败!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OffLessonActivity.this, " 获取线下课程服务异常!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            mGetJson.execute();
        }
    }


    /**
     * 已经参加的线下课程
     */
    private void alreadyAttendOffLesson(final boolean tag) {
        Constant.ostype = "android";
        // Mirrors allOffLesson: the all-tab list is emptied, and the response replaces
        // listAlreadyTraining.
        listResTraining.clear();
        ReqListMyOfflineTraining reqListMyOfflineTraining = new ReqListMyOfflineTraining();
        reqListMyOfflineTraining.setCmd("ListMyOfflineTraining");
        if (NetWork.NetWorkState.NONE == mNetWork.getConnectState(isPad)) {
            Toast.makeText(OffLessonActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
        } else {
            GetJson mGetJson = new GetJson(OffLessonActivity.this, (Object) reqListMyOfflineTraining, true, "正在加载已参加的线下课程...",
                    new GetJson.JsonState() {

                        @Override
                        public void onResult(String postUrl, String result, Object payload) {
                            Writer.Say(TAG, result);
                            android.util.Log.e("oye", "---" + result);
                            if (result != null) {
                                Res res = gson.fromJson(result, Res.class);
                                boolean flag = res.isResult();
                                if (flag == true) {
                                    ResListMyOfflineTraining resListMyOfflineTraining;
                                    resListMyOfflineTraining = gson.fromJson(gson.toJson(res.getPayload()), ResListMyOfflineTraining.class);
                                    listAlreadyTraining = resListMyOfflineTraining.getItems();
                                    if (listAlreadyTraining.size() > 0){
                                        lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listAlreadyTraining);
                                        lineListAdapter.setTag(tag);
                                        offlistview.setAdapter(lineListAdapter);
                                        lineListAdapter.notifyDataSetChanged();
                                    }else {
                                        Toast.makeText(OffLessonActivity.this, "暂无已参加的线下课程数据!", Toast.LENGTH_SHORT).show();
                                        lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listAlreadyTraining);
                                        lineListAdapter.setTag(tag);
                                        offlistview.setAdapter(lineListAdapter);
                                        lineListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(OffLessonActivity.this, "获取已参加的线下课程数据失败!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OffLessonActivity.this, "获取已参加的线下课程服务异常!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            mGetJson.execute();
        }
    }

    /**
     * Unlike the student loads, this request clears no list beforehand.
     */
    private void TeacherOffLesson(final boolean tag){
        Constant.ostype = "android";
        ReqGetTeacherTraining reqGetTeacherTraining = new ReqGetTeacherTraining();
        reqGetTeacherTraining.setCmd("GetTeacherTraining");
        if (NetWork.NetWorkState.NONE == mNetWork.getConnectState(isPad)) {
            Toast.makeText(OffLessonActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
        } else {
            GetJson mGetJson = new GetJson(OffLessonActivity.this, (Object) reqGetTeacherTraining, true, "正在获取老师课程",
                    new GetJson.JsonState() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResult(String postUrl, String result, Object payload) {
                            if (result != null) {
                                Res res = gson.fromJson(result, Res.class);
                                if (res.isResult()){
                                    // This is an unchecked cast of the raw payload, with no JSON
                                    // round trip, which is why the click handler converts each
                                    // teacher row through JSON before use.
                                    listTeacherTrainings = (List<ResTraining>) res.getPayload();
                                    if (listTeacherTrainings.size() > 0){
                                        if (tag == false) {
                                            lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listTeacherTrainings);
                                            lineListAdapter.setTag(tag);
                                            offlistview.setAdapter(lineListAdapter);
                                            lineListAdapter.notifyDataSetChanged();
                                        } else {
                                            // On the attended tab, the teacher rows are dropped
                                            // and listAlreadyTraining is shown in their place.
                                            listTeacherTrainings.clear();
                                            lineListAdapter = new OffLineListAdapter(OffLessonActivity.this, listAlreadyTraining);
                                            lineListAdapter.setTag(tag);
                                            offlistview.setAdapter(lineListAdapter);
                                            lineListAdapter.notifyDataSetChanged();
                                        }
                                    }else {
                                        // An empty teacher list only shows a toast; the previous
                                        // adapter stays in place.
                                        Toast.makeText(OffLessonActivity.this, "暂无老师线下课程数据!", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    // The server's error text is shown unless it is null or the
                                    // literal string "null"; in either of those cases a fixed
                                    // message is used.
                                    if ( res.getError() != null && !"null".equals(res.getError()) ){
                                        Toast.makeText(OffLessonActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(OffLessonActivity.this, "获取老师线下课程失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(OffLessonActivity.this, "获取老师线下课程服务异常!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            mGetJson.execute();
        }
    }

    /**
     * 已参加课程的分数详情
     */
    private void alreadyScroeOffLesson(final boolean tag,String id) {
        Constant.ostype = "android";
        // The request sends the command, the shared Constant.account and the training id of the
        // tapped row as the class id.
        reqListMyScoreTraining scoreReq = new reqListMyScoreTraining();
        scoreReq.setCmd("TrainingClassScore");
        scoreReq.setAccount(Constant.account);
        scoreReq.settClass_id(id);
        if (NetWork.NetWorkState.NONE == mNetWork.getConnectState(isPad)) {
            Toast.makeText(OffLessonActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
        } else {
            GetJson mGetJson = new GetJson(OffLessonActivity.this, (Object) scoreReq, true, "正在加载分数详情...",
                    new GetJson.JsonState() {

                        @Override
                        public void onResult(String postUrl, String result, Object payload) {
                            // The empty instance is replaced whenever a successful result arrives.
                            // It is only used as an initial value.
                            StudentScore studentScor = new StudentScore();
                            if (result != null) {
                                android.util.Log.i("oye","   --"+ result);
                                Res res = gson.fromJson(result, Res.class);
                                // On failure, the server's error is shown, or a fixed message if
                                // it is null, and no screen opens.
                                if (!res.isResult()) {
                                    Toast.makeText(OffLessonActivity.this, res.getError() != null ? res.getError() : "获取分数详情失败!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                studentScor = gson.fromJson(gson.toJson(res.getPayload()), StudentScore.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("studentScor", studentScor);
                                // StudentScoreActivity receives the teacher flag as the string
                                // "false", not as a boolean.
                                bundle.putString("isTeacher","false");
                                android.util.Log.i("oye","   --"+ studentScor.toString());
                                openActivity(OffLessonActivity.this,StudentScoreActivity.class, bundle);
                            } else {
                                Toast.makeText(OffLessonActivity.this, "获取详情服务异常!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            mGetJson.execute();
        }
    }


}
