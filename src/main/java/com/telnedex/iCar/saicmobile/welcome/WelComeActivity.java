/*
 * Shows a splash screen: onCreate binds the loading image, starts a two-second fade-in on it and
 * sends a startup report request. When the fade ends, the listener opens LoginActivity and
 * finishes this activity. JPush is told about each resume and pause. The report's callback ignores
 * the reply, so navigation never waits on the network.
 */
package com.telnedex.iCar.saicmobile.welcome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.home.LoginActivity;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqMdr;
import com.telnedex.iCar.saicmobile.util.GetDate;

public class WelComeActivity extends Activity {
    private Gson gson = new Gson();
    ImageView loadView = null;
    private final static String TAG = "WelComeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        // initView must run before initLoadView, because initLoadView builds its animator on
        // loadView.
        initView();
        initLoadView();
        startApp();

    }

    protected void onResume() {

        super.onResume();
        JPushInterface.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }

    private void initView() {
        loadView = (ImageView) findViewById(R.id.load);
    }

    private void initLoadView() {
        AnimatorSet as = new AnimatorSet();
        // One alpha animator from 0 to 1 over 2000 ms makes up the whole set.
        as.playTogether(//
                ObjectAnimator.ofFloat(loadView, "alpha", 0.f, 1f)//
                        .setDuration(2000));
        as.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Intent intent = new Intent(WelComeActivity.this,
                        LoginActivity.class);
                // Calling finish() after starting login drops the splash from the back stack, so
                // Back does not return here.
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        as.start();
    }

    private void startApp() {

        // Written to a static field on Constant that other code can read.
        Constant.ostype = "andoid";
        ReqMdr reqMdr = new ReqMdr();
        reqMdr.setCmd("ReportStartup");
        reqMdr.setDatetime(GetDate.getStartDate());
        // The callback body is empty, so both the result and any failure are discarded.
        new GetJson(this, "http://report.example:8080/app/mdr", reqMdr, false, new GetJson.JsonState() {
            @Override
            public void onResult(String postUrl, String result, Object prayload) {
            }
        }).execute();
    }

}
