/*
 * Base activity that, on creation, registers itself with ICarApp, makes a NetWork helper and
 * classifies the device as a pad from its physical screen size. Between onStart and onStop it
 * times how long the activity was visible. It then sends that span in milliseconds as a
 * ReportRuntime request through GetJson to BASE_URL.
 */
package com.telnedex.iCar.RongWeiCar;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.welcome.KeepAlive;
import com.telnedex.iCar.saicmobile.util.NetWork;

public class BaseActivity extends Activity {

    protected NetWork mNetWork;
    protected  int mScreenHeight, mScreenWidth;
    long startTime=0, endTime=0;
    protected boolean isPad=false;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        ICarApp.addActivity(this);
        mNetWork = new NetWork(this);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;// 屏幕宽度（像素）
        mScreenHeight = metric.heightPixels;// 屏幕高度（像素）
        // The diagonal in inches is the square root of the squared width and height in inches; for
        // example 1080x1920 pixels at 480 dpi gives 2.25 and 4, so about 4.59, which is under the
        // 6.0 threshold and leaves isPad false.
        double x = Math.pow(mScreenWidth/metric.xdpi, 2);
        double y = Math.pow(mScreenHeight/metric.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (screenInches >= 6.0) {
            isPad = true;
        } else {
            isPad = false;
        }
        // Window features must be requested before content is set, so subclasses should call
        // setContentView only after super.onCreate.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        System.gc();

    }
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    protected void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
        ReportRuntime();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void ReportRuntime(){
        KeepAlive req = new KeepAlive();
        req.setCmd("ReportRuntime");
        req.setRuntime((endTime-startTime));
        KeepAlive s = new KeepAlive();
        new GetJson<KeepAlive, KeepAlive>(this, BaseConfig.BASE_URL, req, null, s, false, null).execute();
    }

}
