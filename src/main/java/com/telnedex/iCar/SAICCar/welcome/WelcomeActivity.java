/*
 * Launch screen that does all its work in onCreate. It shows a GIF view and clears the download
 * folder on first launch. It then opens Activity_Home, sets the keep-alive flag, starts
 * ReportKeepAliveService and finishes itself. GetVehicle requests the vehicle list and caches the
 * raw JSON and each vehicle in BaseData, filling the BaseConfig maps. On error it rebuilds those
 * maps from the cached JSON, and either way it opens Activity_Home and finishes.
 */
package com.telnedex.iCar.SAICCar.welcome;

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
import com.telnedex.iCar.SAICCar.Activity_Home;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.BaseData;
import com.telnedex.iCar.SAICCar.ICar.ICar.ReqGetVehicle;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.SAICCar.Json.GetJson;
import com.telnedex.iCar.SAICCar.utils.DeleteDirectory;
import com.telnedex.iCar.SAICCar.utils.FileDownLoader;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.SAICCar.utils.Writer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WelcomeActivity extends Activity
{
	MyGifView gifView = null;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		initWindow();
		initView();
		initGifView();
		HashMap<String ,Object> maps=new HashMap<String, Object>();
		deleteICar();
		Intent activityintent = new Intent(WelcomeActivity.this,Activity_Home.class);
		// SINGLE_TOP reuses an Activity_Home already at the top of the stack instead of stacking a
		// second one.
		activityintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(activityintent);
		Intent keepalive=new Intent(this,ReportKeepAliveService.class);
		// The flag must be stored before startService, or the service thread's first loop check
		// would read false and exit at once.
		LocalStorageKeeper.keepBoolean(this, "run", true);
		startService(keepalive);
		this.finish();


	}

	private void initWindow()
	{
		setContentView(R.layout.icar_activity_welcome);
	}
	private void initView()
	{
		gifView = (MyGifView) findViewById(R.id.icar_gif);
	}
	
	private void initGifView()
	{
		gifView.totalTime = 4000;
		gifView.delayRate = 3;
		gifView.setMovieResource(R.raw.bg_nimation);
	}

	private void deleteICar(){
		File f= FileDownLoader.getDownLoadPath();
		// "firsttime" reads false until it is stored below, so notfirst is true on every launch
		// after the first.
		boolean notfirst= LocalStorageKeeper.readboolean(this,"firsttime");
		// 无SD卡时下载目录为null
		if (f != null&&f.exists()&&!notfirst){
			DeleteDirectory.deleteDir(f);
			Writer.Say("","delete");
		}
		// Stored even when no storage was present, so a first launch without storage means the
		// folder is never cleared later.
		LocalStorageKeeper.keepBoolean(this,"firsttime",true);
	}

	private void GetVehicle(){
		Log.e("GetVehicle","GetVehicle");
		final Gson gson=new Gson();
		ReqGetVehicle reqVehicle=new ReqGetVehicle();
		reqVehicle.setCmd("GetVehicle");
		reqVehicle.setVehicleId("1");
		reqVehicle.setAdaptation("iphone6");
		ArrayList<ResVehicle> res=new ArrayList<ResVehicle>();
		ResVehicle r=new ResVehicle();
	    new GetJson<ArrayList<ResVehicle>, ResVehicle>(this, "http://api.example:8080/icarapp/icar", reqVehicle, res, r,false, new GetJson.JsonState<ArrayList<ResVehicle>>() {
            @Override
            public void onResult(String result, String postUrl) {
                Writer.Say("GetVehicle", postUrl);
            }

            @Override
            public void onSuccess(String result, ArrayList<ResVehicle> res) {
                // The raw response is kept under "resVihiclemain" so that onError can rebuild the
                // maps offline.
                BaseData.getInstance(WelcomeActivity.this).setValue("resVihiclemain",result);
                for (int i = 0; i < res.size(); i++) {
                    // Keyed by vehicle name, so a later vehicle with the same name replaces an
                    // earlier one; insidePositions is keyed by the vehicle id as a string.
                    BaseConfig.ResVehicleMap.put(res.get(i).getName(),res.get(i));
                    new ArrayList<Object>();
                    BaseConfig.insidePositions.put(""+res.get(i).getVehicleId(),res.get(i).getInsidehotspots());
                    BaseData.getInstance(WelcomeActivity.this).setValue("resVihicle"+res.get(i).getName(),gson.toJson(res.get(i)));
                }
                BaseData.getInstance(WelcomeActivity.this).setValue("resVihiclesize",""+res.size());
                Intent activityintent = new Intent(WelcomeActivity.this,Activity_Home.class);
                activityintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(activityintent);
                WelcomeActivity.this.finish();
            }

            @Override
            public void onError(String error) {
                ArrayList<ResVehicle> lists=new ArrayList<ResVehicle>();
                JsonParser parser=new JsonParser();
                // Replays the last successful response stored under "resVihiclemain"; unlike
                // onSuccess, it writes nothing back to BaseData.
                JsonElement element= parser.parse(BaseData.getInstance(WelcomeActivity.this).getValue("resVihiclemain"));
                JsonArray array=element.getAsJsonArray();
                for (int i=0;i<array.size();i++){
                    ResVehicle vehicle=gson.fromJson(array.get(i),ResVehicle.class);
                    lists.add(vehicle);
                }
                for (int i = 0; i < lists.size(); i++) {
                    BaseConfig.ResVehicleMap.put(lists.get(i).getName(),lists.get(i));
                    new ArrayList<Object>();
                    BaseConfig.insidePositions.put(""+lists.get(i).getVehicleId(),lists.get(i).getInsidehotspots());
                }
                Intent activityintent = new Intent(WelcomeActivity.this,Activity_Home.class);
                activityintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(activityintent);
                WelcomeActivity.this.finish();

            }
        }).execute();
    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Recycles the view's cached bitmap and drops the references so the memory can be
		// reclaimed once the activity is gone.
		if (gifView.getDrawingCache() != null)
		{
			gifView.getDrawingCache().recycle();
		}
		gifView = null;
		handler = null;
		System.gc();
	}
}
