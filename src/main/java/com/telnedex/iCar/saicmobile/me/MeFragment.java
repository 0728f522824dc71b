/*
 * Builds the personal page as a fragment and refreshes it with account data each time it resumes.
 * onCreateView inflates layout_me, binds the avatar, the level and certificate-count texts, the
 * certificate row and six icon rows, and routes their clicks to this fragment. onResume repaints
 * the avatar from the shared Constant.bp_head_portrait bitmap or the bundled icon, then fires a
 * GetAccountInfo request. Its callback parses the generic Res envelope, re-parses the payload as
 * ResGetAccountInfo, saves the level name to the "frist_name" preferences and fills the two texts,
 * or shows a toast. onClick maps each tapped row to the activity it opens.
 */
package com.telnedex.iCar.saicmobile.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetAccountInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetAccountInfo;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonActivity;
import com.telnedex.iCar.saicmobile.me.calendar.CalendarActivity;
import com.telnedex.iCar.saicmobile.me.certificate.MyCertificateActivity;
import com.telnedex.iCar.saicmobile.me.guiji.MeGuiActivity;
import com.telnedex.iCar.saicmobile.me.registration.RegistrationActivity;
import com.telnedex.iCar.saicmobile.me.test.MeTestActivity;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";

    private CircleImageView2 circleImageView = null;
    /**
     * All six rows get this fragment as click listener, but onClick has no case for re_me_icon3,
     * so a tap on it falls to default and opens nothing.
     */
    private RelativeLayout re_me_icon1, re_me_icon2, re_me_icon3, re_me_icon4, re_me_icon5, re_me_icon6;
    private TextView tv_sale_level, tv_Certificate_Count;
    private RelativeLayout rl_my_certificate;

    /**
     * Reused for both parse steps in the account callback: first the envelope, then the payload.
     */
    private Gson gson = new Gson();

    private boolean isFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and not attached; the view is returned and the fragment
        // machinery adds it to the container.
        View view = inflater.inflate(R.layout.layout_me, null);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        circleImageView = (CircleImageView2) view.findViewById(R.id.me_circleimage);//头像
        tv_sale_level = (TextView) view.findViewById(R.id.tv);//等级
        tv_Certificate_Count = (TextView) view.findViewById(R.id.tv_me_card);//证书
        rl_my_certificate = (RelativeLayout) view.findViewById(R.id.rl_my_certificate);
        re_me_icon1 = (RelativeLayout) view.findViewById(R.id.re_me_icon1);
        re_me_icon2 = (RelativeLayout) view.findViewById(R.id.re_me_icon2);
        re_me_icon3 = (RelativeLayout) view.findViewById(R.id.re_me_icon3);
        re_me_icon4 = (RelativeLayout) view.findViewById(R.id.re_me_icon4);
        re_me_icon5 = (RelativeLayout) view.findViewById(R.id.re_me_icon5);
        re_me_icon6 = (RelativeLayout) view.findViewById(R.id.re_me_icon6);
    }

    @Override
    public void onResume() {
        // Both steps run on every resume, not only the first, so the avatar and the level and
        // certificate texts refresh when the user comes back from any activity opened in onClick.
        super.onResume();
        initCirImage();
        getAccountInfo();
    }

    /**
     * 设置头像
     */
    private void initCirImage() {
        // A null shared bitmap means no portrait is cached, so the bundled icon is decoded through
        // ImageUtil instead.
        if (Constant.bp_head_portrait == null) {
            circleImageView.setImageBitmap(ImageUtil.getImage(getActivity(), R.drawable.icon));
        } else {
            circleImageView.setImageBitmap(Constant.bp_head_portrait);
        }
    }

    private void initEvent() {
        rl_my_certificate.setOnClickListener(this);
        re_me_icon1.setOnClickListener(this);
        re_me_icon2.setOnClickListener(this);
        re_me_icon3.setOnClickListener(this);
        re_me_icon4.setOnClickListener(this);
        re_me_icon5.setOnClickListener(this);
        re_me_icon6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each branch builds an explicit Intent for one screen and starts it without finishing the
        // host, so back returns here and onResume reloads the account data.
        switch (v.getId()) {
            case R.id.rl_my_certificate:
                intent = new Intent(getActivity(), MyCertificateActivity.class);
                startActivity(intent);
                break;
            case R.id.re_me_icon1:
                intent = new Intent(getActivity(), CalendarActivity.class);
                startActivity(intent);
                break;
            case R.id.re_me_icon2:
                intent = new Intent(getActivity(), RegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.re_me_icon4:
                intent = new Intent(getActivity(), MeGuiActivity.class);
                startActivity(intent);
                break;
            case R.id.re_me_icon5:
                intent = new Intent(getActivity(), MeTestActivity.class);
                startActivity(intent);
                break;
            case R.id.re_me_icon6:
                intent = new Intent(getActivity(), OffLessonActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    private void getAccountInfo() {
        Constant.ostype = "android";
        // 更新 我的页面状态
        ReqGetAccountInfo reqGetAccountInfo = new ReqGetAccountInfo();
        reqGetAccountInfo.setCmd("GetAccountInfo");
        // execute() starts the request and returns; onResult runs later, and by then the fragment
        // may be detached.
        new GetJson(getActivity(), reqGetAccountInfo, false, "正在获取个人信息...", new GetJson.JsonState() {

            @Override
            public void onResult(String postUrl, String result, Object payload) {
                // Once the fragment is detached, getActivity() is null, and the preferences call
                // and the toasts below need it as context, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (result != null) {
                    // Res is parsed first only to read its result flag and error; getPayload() is
                    // a plain Object, so it is written back to JSON and parsed again as
                    // ResGetAccountInfo.
                    Res res = gson.fromJson(result, Res.class);
                    boolean flag = res.isResult();
                    if (flag) {
                        ResGetAccountInfo resGetAccountInfo = gson.fromJson(gson.toJson(res.getPayload()), ResGetAccountInfo.class);
                        // Kept for the sign-in history, which shows the level from these preferences.
                        getActivity().getSharedPreferences("frist_name", 0).edit().putString("levelName", resGetAccountInfo.getLevelName()).commit();
                        // A credit that is null, empty or the literal string "null" counts as
                        // none. For example, "3" shows 证书3张, while "null" shows 证书0张; the level
                        // name is set the same way in both branches.
                        if (resGetAccountInfo.getCourse_credit() != null && !"".equals(resGetAccountInfo.getCourse_credit()) && !"null".equals(resGetAccountInfo.getCourse_credit())) {
                            // 更新 我的页面状态
                            tv_sale_level.setText(resGetAccountInfo.getLevelName());
                            tv_Certificate_Count.setText("证书" + resGetAccountInfo.getCourse_credit() + "张");
                        } else {
                            // 更新 我的页面状态
                            tv_sale_level.setText(resGetAccountInfo.getLevelName());
                            tv_Certificate_Count.setText("证书0张");

                        }
                    } else {
                        // A server error message is shown as is when present; otherwise a generic
                        // failure toast appears and the texts keep their previous values.
                        if (res.getError() != null) {
                            Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "获取个人中心失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // A null result means no response body came back, which is handled apart from
                    // a response whose result flag is false.
                    Toast.makeText(getActivity(), "获取个人中心服务异常!", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }
}
