/*
 * Background service that posts a keep-alive packet to the server every 30 seconds while the
 * stored "run" flag is true. onStartCommand sets the command of a single KeepAlive to
 * "ReportKeepAlive", wraps it in one BasePacket and runs the loop on one worker thread. The flag
 * is read again before each post, so writing false under "run" ends the loop after the current
 * sleep.
 */
package com.telnedex.iCar.RongWeiCar.welcome;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.telnedex.iCar.RongWeiCar.Json.BasePacket;
import com.telnedex.iCar.RongWeiCar.Json.HttpClient;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;

/**
 * @ClassName: ReportKeepAliveService
 * @Description: 上报程序运行状态
 */
public class ReportKeepAliveService extends Service
{
    AsyncTask<String, String, String> asyncTask = null;
    KeepAlive req = new KeepAlive();
    Thread thread = null;
    public static boolean run = false;
    BasePacket basePacket = new BasePacket();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Built once and rebuilt only after the previous thread has ended, so later start commands
        // reuse the same running thread and packet.
        if (thread == null || thread.getState() == Thread.State.TERMINATED)
        {
            req.setCmd("ReportKeepAlive");
            basePacket.setPayload(req);
            thread = new Thread()
            {
                @Override
                public void run()
                {
                    // The condition is only checked between posts, so if the flag is already false
                    // when the thread starts, it ends without sending anything.
                    while (LocalStorageKeeper.readboolean(ReportKeepAliveService.this, "run"))
                    {
                        HttpClient.getInstance().postRequest("http://icar.example:8080/icarapp/icar", basePacket);
                        Log.e("bbbbbbbbbbbbbbb", basePacket.toJson());
                        try
                        {
                            // The wait is 30 * 1000 ms = 30 s. An interrupt is caught and logged,
                            // which only cuts that one wait short; the loop keeps going.
                            Thread.sleep(30 * 1000);
                        } catch (InterruptedException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            };
        }
        // A Thread can be started only once, and a second start() throws
        // IllegalThreadStateException. This check starts a new thread and leaves a running one
        // alone.
        if (!thread.isAlive())
        {
            thread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // With null returned the service cannot be bound and runs only as a started service.
        return null;
    }


}
