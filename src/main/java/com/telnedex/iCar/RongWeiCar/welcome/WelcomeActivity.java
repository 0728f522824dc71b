/*
 * Launch screen that shows a GIF, clears the download folder on first launch, opens Activity_Home,
 * finishes itself and starts the keep-alive service. GetVehicle asks the server for the vehicle
 * list through GetJson. On success it caches the raw reply and each vehicle in BaseData and fills
 * BaseConfig's name and hotspot maps. On error it rebuilds those maps from the cached reply.
 * Either path then opens Activity_Home and finishes.
 */
package com.telnedex.iCar.RongWeiCar.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.Activity_Home;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.BaseData;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqGetVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.utils.DeleteDirectory;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 程序启动Ack
 */
public class WelcomeActivity extends Activity
{
    /**
     * Set in initView and used by initGifView and onDestroy. onDestroy dereferences it, so it must
     * be non-null by then.
     */
    com.telnedex.iCar.SAICCar.welcome.MyGifView gifView = null;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters: findViewById in initView only finds the GIF view after
        // setContentView, and initGifView needs gifView to be set already.
        initWindow();
        initView();
        initGifView();
        new HashMap<String, Object>();
        deleteICar();

        // Home is opened and this activity finished within onCreate itself. Nothing waits on the
        // handler or on the GIF's totalTime.
        Intent intent = new Intent(WelcomeActivity.this, Activity_Home.class);
        startActivity(intent);
        finish();

        // Started after finish(); the service keeps running on its own after this activity goes
        // away. The chooser's onDestroy clears "run", so each visit sets it again.
        LocalStorageKeeper.keepBoolean(this, "run", true);
        startService(new Intent(this, ReportKeepAliveService.class));
    }

    private void initWindow()
    {
        setContentView(R.layout.activity_welcome);
    }

    private void initView()
    {
        gifView = (com.telnedex.iCar.SAICCar.welcome.MyGifView) findViewById(R.id.gif);
    }

    private void initGifView()
    {
        gifView.totalTime = 4000;
        gifView.delayRate = 3;
        gifView.setMovieResource(R.raw.rw_loadimage);
    }

    /**
     * Deletes the download folder only when the stored "firsttime" flag reads false. The flag is
     * then written true every time, so once it reads true, later launches keep the files.
     */
    private void deleteICar()
    {
        File f = FileDownLoader.getDownLoadPath();

        boolean nofirst = LocalStorageKeeper.readboolean(this, "firsttime");
        if (f.exists())
        {
            if (!nofirst)
            {
                DeleteDirectory.deleteDir(f);
            }
        }
        LocalStorageKeeper.keepBoolean(this, "firsttime", true);
    }

    private void GetVehicle()
    {
        Log.e("GetVehicle", "GetVehicle");
        final Gson gson = new Gson();
        ReqGetVehicle req = new ReqGetVehicle();
        req.setCmd("GetVehicle");
        req.setAdaptation("iphone6");

        // Results come back through the JsonState callbacks. onResult is empty, so only onSuccess
        // and onError act on the reply.
        new GetJson<ArrayList<ResVehicle>, ResVehicle>(this, "http://icar.example:8080/icarapp/icar", req, new ArrayList<ResVehicle>(), new ResVehicle(),
                false, new GetJson.JsonState<ArrayList<ResVehicle>>()
        {
            @Override
            public void onResult(String result, String postUrl)
            {

            }

            @Override

            public void onSuccess(String result, ArrayList<ResVehicle> res)
            {
                // The whole reply is kept under "resVihiclemain" so that onError can rebuild the
                // vehicle list later without the network.
                BaseData.getInstance(WelcomeActivity.this).setValue("resVihiclemain", result);
                for (int i = 0; i < res.size(); i++)
                {
                    // Vehicles are keyed by name here and by vehicle ID as a string in
                    // insidePositions. A repeated name or ID overwrites the earlier entry.
                    BaseConfig.ResVehicleMap.put(res.get(i).getName(), res.get(i));
                    new ArrayList<Object>();
                    BaseConfig.insidePositions.put(res.get(i).getVehicleId() + "", res.get(i).getInsidehotspots());
                    // Each vehicle is also cached as its own JSON under "resVihicle" + name, and
                    // the count goes under "resVihiclesize". For example, a vehicle named MG6 is
                    // stored under "resVihicleMG6".
                    BaseData.getInstance(WelcomeActivity.this).setValue("resVihicle" + res.get(i).getName(), gson.toJson(res.get(i)));
                }

                BaseData.getInstance(WelcomeActivity.this).setValue("resVihiclesize", res.size() + "");

                Intent intent = new Intent(WelcomeActivity.this, Activity_Home.class);
                // With SINGLE_TOP, an Activity_Home already at the top of the task gets this
                // intent instead of a new instance being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error)
            {
                ArrayList<ResVehicle> lists = new ArrayList<ResVehicle>();
                JsonParser parser = new JsonParser();
                // This fallback depends on an earlier onSuccess having cached a reply. The cached
                // text must parse to a JSON array, because getAsJsonArray is called on it.
                JsonElement element = parser.parse(BaseData.getInstance(WelcomeActivity.this).getValue("resVihiclemain"));
                JsonArray array = element.getAsJsonArray();

                for (int i = 0; i < array.size(); i++)
                {
                    ResVehicle vehicle = gson.fromJson(array.get(i), ResVehicle.class);
                    lists.add(vehicle);
                }

                // This fills the same two maps as onSuccess but does not rewrite the per-vehicle
                // cache entries or the count.
                for (int i = 0; i < lists.size(); i++)
                {
                    BaseConfig.ResVehicleMap.put(lists.get(i).getName(), lists.get(i));
                    new ArrayList<Object>();
                    BaseConfig.insidePositions.put(lists.get(i).getVehicleId() + "", lists.get(i).getInsidehotspots());
                }

                Intent intent = new Intent(WelcomeActivity.this, Activity_Home.class);
                startActivity(intent);
                finish();
            }
        }).execute();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // If the view has a drawing-cache bitmap, it is recycled before the references are
        // dropped.
        if (gifView.getDrawingCache() != null)
        {
            gifView.getDrawingCache().recycle();
        }
        gifView = null;
        handler = null;
        System.gc();
    }

}
