/*
 * Posts a ReportKeepAlive packet to BaseConfig.BASE_URL every 30 seconds from a worker thread, for
 * as long as the stored boolean "run" is true. onStartCommand builds a new thread only when none
 * exists or the old one has terminated, so repeated starts never run two loops at once. The flag
 * is read from LocalStorageKeeper before each post, so setting it false ends the loop after the
 * current sleep. The same packet object is sent every time.
 */
package com.telnedex.iCar.SAICCar.welcome;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.Json.BasePacket;
import com.telnedex.iCar.SAICCar.Json.HttpClient;
import com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper;

public class ReportKeepAliveService extends Service{
    AsyncTask <String,String,String> asyncTask=null;
    KeepAlive req=new KeepAlive();
    Thread t=null;
    public static boolean run=false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    BasePacket basePacket=new BasePacket();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        if (t == null || t.getState() == Thread.State.TERMINATED) {
            req.setCmd("ReportKeepAlive");
            basePacket.setPayload(req);
            t=new Thread(){
                @Override
                public void run() {
                    // Reading the stored flag rather than a field lets other components stop the
                    // loop without a reference to this service.
                    while (LocalStorageKeeper.readboolean(ReportKeepAliveService.this, "run")) {
                        HttpClient.getInstance().postRequest(BaseConfig.BASE_URL, basePacket);
                        Log.e("bbbbbbbbbbbbbbb", "bbbbbbbbbbbbbbb");
                        try {
                            Thread.sleep(30000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }

        // A freshly built thread is started here; a thread that is still running is left alone.
        if (!t.isAlive()){
            t.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
