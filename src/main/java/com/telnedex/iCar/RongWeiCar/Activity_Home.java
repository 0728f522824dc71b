/*
 * Shows the car models in a looping cover flow and, once one is tapped, gets that model's data and
 * image packs ready before opening HomepageActivity. A tap runs GetVehicle, whose server or cached
 * result feeds GetIssueFile. GetIssueFile compares the newest base package id with the stored one
 * and either opens the home page or downloads the base pack, asking first when not on Wi-Fi. A
 * finished base download starts initBaseData, which walks the outside colors one at a time through
 * sortDownLoadColor and changeCarColor; downFile then fetches the default rotation pack or opens
 * the home page. Progress appears in the shared CustomProgress dialog, callbacks post their UI
 * work through handler, and the fields i and index carry state between steps.
 */
package com.telnedex.iCar.RongWeiCar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqGetVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicle;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResVehicleMainshow;
import com.telnedex.iCar.RongWeiCar.ICar.Parameter;
import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;
import com.telnedex.iCar.RongWeiCar.utils.LocalStorageKeeper;
import com.telnedex.iCar.RongWeiCar.utils.MyProgressBar;
import com.telnedex.iCar.RongWeiCar.utils.NetHelper;
import com.telnedex.iCar.RongWeiCar.utils.Writer;
import com.telnedex.iCar.RongWeiCar.welcome.ReportKeepAliveService;
import com.telnedex.iCar.saicmobile.util.NetWork;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Activity_Home extends BaseActivity {
    private FancyCoverFlow fancyCoverFlow;
    private ImageView imgGalleryBack;
    private WindowManager manager;
    private ProgressBar progressBarvision;
    private LinearLayout linerlayout;
    private MyProgressBar myProgressBar;
    private ImageView spinnerImageView;
    private TextView message;
    /**
     * Static, so one background bitmap is shared across instances; it is recycled before each
     * replacement and in onDestroy, so at most one decoded background stays alive.
     */
    private static Bitmap backBitmap = null;
    /**
     * Static cache keyed by int; clearCache recycles the entries whose keys run from 0 to size
     * minus one and then empties it.
     */
    private static HashMap<Integer, Bitmap> bitMap = new HashMap<Integer, Bitmap>();
    private static Bitmap temBitmap = null;
    private Button btn_mg_back;
    /**
     * Window in milliseconds within which a second back press in onKeyDown exits the app.
     */
    long waitTime = 2000;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    long touchTime = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread; onDestroy drops the pending ones.
     */
    Handler handler = new Handler();
    /**
     * Points at CustomProgress.dialog, the single progress dialog that every request and download
     * step shows, updates and dismisses.
     */
    CustomProgress view2 = null;
    /**
     * 背景
     */
    private int bImages[] = {R.drawable.bimage1, R.drawable.bimage2, R.drawable.bimage3,
            R.drawable.bimage4, R.drawable.bimage5, R.drawable.bimage6};
    String[] downString = {"正在下载基础包"};
    int downIndex = 0;
    Adapter_Home adapter_Home = null;
    Gson gson = new Gson();
    /**
     * The selected model's vehicle, loaded from its per-name cache entry by initDataBase and
     * initBaseData.
     */
    ResVehicle resVehicle = null;
    private String color = null;
    private List<String> strings = new ArrayList<String>();
    /**
     * Background image ids filled in by downFile; outsideId is the one later passed to
     * getImageName for the home page.
     */
    long outsideId = 0, mainBackId = 0;
    /**
     * The last non-empty mainshows list of the selected vehicle; its size bounds the color loop
     * and numbers the progress messages.
     */
    ArrayList<ResVehicleMainshow> colorIds = null;
    private boolean threadFlag = false;
    /**
     * Base package ids for the selected model in server order; wherever it is read, the last
     * element is treated as the newest version.
     */
    ArrayList<Long> issueFileIds = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseConfig.ISFRIST = false;
        Log.e("text", "test-----?" + "onCreate");
        setContentView(R.layout.main);
        imgGalleryBack = (ImageView) findViewById(R.id.imgCarbackGroud);
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        progressBarvision = (ProgressBar) findViewById(R.id.progress);
        linerlayout = (LinearLayout) findViewById(R.id.linerlayout);
        btn_mg_back = (Button) findViewById(R.id.btn_mg_back);
        // 获取屏幕信息
        manager = getWindowManager();
        // The width is global and also sets the item spacing further down.
        BaseConfig.wm_wight = manager.getDefaultDisplay().getWidth();
        BaseConfig.wm_hight = manager.getDefaultDisplay().getHeight();
        BaseConfig.liner_color = getResources().getColor(R.color.liner_color);
        adapter_Home = new Adapter_Home(this);
        fancyCoverFlow.setAdapter(adapter_Home);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Six backgrounds: position modulo 6 maps the unbounded cover flow position onto
                // them, so position 13 gives index 1.
                int index = position % 6;
                if (backBitmap != null) {
                    // The old bitmap is recycled before the next one is decoded, so switching
                    // items does not pile up bitmaps.
                    backBitmap.recycle();
                }
                backBitmap = null;
                System.gc();
                backBitmap = ImageUtils.getInstance().decodeSampledBitmapFromDrawableResource(getResources(),
                        bImages[index], 500, 500);
                imgGalleryBack.setImageBitmap(backBitmap);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parent.setEnabled(true);
                // selectIndex and currentCarType are global and are read later by GetIssueFile,
                // setData, downFile and the path helpers, so they must be set before GetVehicle
                // runs.
                BaseConfig.selectIndex = position % 6;
                BaseConfig.currentCarType = BaseConfig.carType[position % 6];
                GetVehicle(position % 6);
            }

        });
        // 536870911 leaves 1 when divided by 6, so the modulo mapping above starts on the second
        // background and car type.
        fancyCoverFlow.setSelection(536870911);
        // 中间的一个变换
        fancyCoverFlow.setUnselectedSaturation(0f);
        // 所有的缩小或者放大操作
        fancyCoverFlow.setUnselectedScale(0.5f);

        // 两个pager 之间的距离
        fancyCoverFlow.setSpacing(-BaseConfig.wm_wight / 5);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.2f);
        // 设置带有动画效果的滑动的距离
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
    }

    private void initDataBase() {
        // Reads the JSON that GetVehicle stored under "resVihicle" plus the vehicle name; the
        // selected car is found only when a returned vehicle's name equals currentCarType.
        String data = BaseData.getInstance(this).getValue("resVihicle" + BaseConfig.currentCarType);
        Log.e("getdata", "111111" + data);
        resVehicle = gson.fromJson(data, ResVehicle.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns the cover flow back on each time the screen becomes visible again.
        fancyCoverFlow.setEnabled(true);

    }

    private void setProgressBarView(CustomProgress view2, int progress, String msg) {
        // Calls show each time, so a dismissed dialog reopens; it then swaps the spinner for a
        // determinate bar and sets percentage and text. It touches views, so callers reach it
        // through handler.post.
        CustomProgress.dialog.show();
        myProgressBar = (MyProgressBar) view2.findViewById(R.id.myprogressBar);
        spinnerImageView = (ImageView) view2.findViewById(R.id.spinnerImageView);
        message = (TextView) view2.findViewById(R.id.message);
        spinnerImageView.setVisibility(View.GONE);
        myProgressBar.setVisibility(View.VISIBLE);
        myProgressBar.setProgress(progress);
        message.setText(msg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cover flow gets every touch first, wherever it lands; other views and onTouchEvent
        // only see events it leaves unhandled.
        boolean handled = fancyCoverFlow.onTouchEvent(ev);
        if (!handled) {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch release that nothing else handled closes this screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            btn_mg_back.setFocusable(true);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the stored "run" flag and stops the keep-alive reporting service along with the
        // screen.
        LocalStorageKeeper.keepBoolean(this, "run", false);
        Intent intent = new Intent(this, ReportKeepAliveService.class);
        stopService(intent);
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        backBitmap = null;
        adapter_Home.destoryBitmap();
        fancyCoverFlow = null;
        imgGalleryBack = null;
        manager = null;
        progressBarvision = null;
        linerlayout = null;
        myProgressBar = null;
        spinnerImageView = null;
        message = null;
        // Drops posted runnables so that queued dialog updates or dismisses do not run on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (view2 != null && view2.isShowing()) {
            view2.dismiss();
        }
        // Resets the color loop counter so the next visit starts at the first color.
        i = 0;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within waitTime exit. A press at t shows the hint, a press at t+1500 ms
        // exits through ICarApp.exit, and a press at t+2500 ms only shows the hint again; the back
        // key is consumed in every case.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(Activity_Home.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                LocalStorageKeeper.keepBoolean(this, "run", false);
                ICarApp.exit();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取服务器最新的基础包时间
     * 
     * @param position
     */
    private void GetIssueFile(final int position) {

        Parameter req = new Parameter();
        req.setCmd("GetIssueFile");

        ArrayList<ResIssueFile> res = new ArrayList<ResIssueFile>();
        ResIssueFile r = new ResIssueFile();

        // GetIssueFile is called from GetVehicle's result callbacks, so the dialog is shown
        // through handler.
        handler.post(new Runnable() {

            @Override
            public void run() {
                CustomProgress.show(Activity_Home.this, "获取车型数据……", false, null);
                view2 = CustomProgress.dialog;
            }
        });

        Gson gson = new Gson();
        new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(Activity_Home.this, BaseConfig.BASE_URL, req, res, r, false,
                new GetJson.JsonState<ArrayList<ResIssueFile>>() {

                    @Override
                    public void onSuccess(String result, ArrayList<ResIssueFile> res) {

                        // Caches the raw issue list under the class name plus the model name;
                        // onError rebuilds from this entry.
                        BaseData.getInstance(Activity_Home.this).setValue(
                                Activity_Home.this.getClass().getName() + BaseConfig.currentCarType, gson.toJson(res));
                        // setData also records the newest id in carVerson, which the color and
                        // rotation checks compare against.
                        issueFileIds = setData(res, position);
                        // With no package for this model, only the dialog is closed and nothing
                        // opens.
                        if (issueFileIds.isEmpty()) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    view2.dismiss();
                                }
                            });
                            return;
                        }
                        // Downloads when the newest server id is greater than the one stored for
                        // this model, e.g. 12 against a stored 9; an equal or smaller id counts as
                        // current.
                        if (issueFileIds.get(issueFileIds.size() - 1) > LocalStorageKeeper.readLong(
                                Activity_Home.this, BaseConfig.carType[position])) {
                            if (Activity_Home.this
                                    .mNetWork
                                    .getConnectState(Activity_Home.this.isPad) == NetWork.NetWorkState.NONE) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Activity_Home.this, "请连接网络!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // On a connection other than Wi-Fi the user confirms first; the
                                // dialog has to be built on the UI thread, hence the post.
                                if (Activity_Home.this.mNetWork.getConnectState(Activity_Home.this.isPad) != NetWork.NetWorkState.WIFI) {
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            isWifiDownlaod(position);
                                        }
                                    });
                                } else {
                                    // On Wi-Fi the download starts straight away from CARMODEL_URL
                                    // plus the newest id.
                                    String url = BaseConfig.CARMODEL_URL + String.valueOf(issueFileIds.get(issueFileIds.size() - 1));
                                    DownLoadFile(url, position % 6, "base", issueFileIds.get(issueFileIds.size() - 1));// 基础包下载完成以后，进行详细信息下载
                                }
                            }
                        } else {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    view2.dismiss();
                                }
                            });
                            // Already current: the id is stored again and the home page opens
                            // without any download.
                            LocalStorageKeeper.keepLong(Activity_Home.this, BaseConfig.carType[position],
                                    issueFileIds.get(issueFileIds.size() - 1));
                            Intent intent = new Intent(Activity_Home.this, HomepageActivity.class);
                            Activity_Home.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onResult(String result, String postUrl) {
                        Writer.Say("", postUrl);
                    }

                    @Override
                    public void onError(final String error) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The offline fallback runs only when the stored version for this
                                // model is not -1.
                                if (LocalStorageKeeper.readLong(Activity_Home.this, BaseConfig.carType[position]) != -1) {
                                    // Without a cached issue list, only the dialog is closed.
                                    if (BaseData.getInstance(Activity_Home.this).getValue(
                                            Activity_Home.this.getClass().getName() + BaseConfig.currentCarType) == null) {

                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                view2.dismiss();
                                            }
                                        });
                                    } else {
                                        JsonParser parser = new JsonParser();
                                        JsonElement element = parser.parse(BaseData.getInstance(Activity_Home.this)
                                                .getValue(
                                                        Activity_Home.this.getClass().getName()
                                                                + BaseConfig.currentCarType));
                                        JsonArray array = element.getAsJsonArray();
                                        ArrayList<ResIssueFile> res = new ArrayList<ResIssueFile>();

                                        for (int i = 0; i < array.size(); i++) {
                                            ResIssueFile rIssueFile = gson.fromJson(array.get(i), ResIssueFile.class);
                                            res.add(rIssueFile);
                                        }

                                        // The cached list is used only to refresh carVerson; no
                                        // ids are compared, so the home page opens with whatever
                                        // is already on disk.
                                        setData(res, position);

                                        Intent intent = new Intent(Activity_Home.this, HomepageActivity.class);
                                        Activity_Home.this.startActivity(intent);
                                    }
                                }
                                // Posted after either branch, so the dialog is closed on every
                                // error path.
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        view2.dismiss();
                                    }
                                });
                            }
                        });
                        Writer.Say("postUrl", error);
                    }

                }).execute();
    }

    private void isWifiDownlaod(int position) {
        // Stores the position in index because dialogListener is a shared field with no other way
        // to learn which model to download.
        index = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("警告").setMessage("当前使用的是2G/3G/4G网络,请确认是否要继续下载?");
        builder.setPositiveButton("确定", dialogListener);
        builder.setNegativeButton("取消", dialogListener);
        builder.show();
    }

    private int index = 0;
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Confirm button: the same download as the Wi-Fi path, using the last issue
                    // file id and index modulo 6.
                    DownLoadFile(BaseConfig.CARMODEL_URL + String.valueOf(issueFileIds.get(issueFileIds.size() - 1)), index % 6, "base",
                            issueFileIds.get(issueFileIds.size() - 1));// 基础包下载完成以后，进行详细信息下载
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Cancel button closes both the confirmation and the progress dialog and
                    // leaves the stored version unchanged.
                    dialog.dismiss();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            view2.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 把获取的当前型号的对应的基础包版本信息放入 carVersion集合 并返回版本集合
     * 
     * @param position
     */
    private ArrayList<Long> setData(ArrayList<ResIssueFile> res, int position) {
        ArrayList<Long> issueFileIds = new ArrayList<Long>();
        String type = BaseConfig.carType[position];
        for (int i = 0; i < res.size(); i++) {
            // Model names have spaces replaced by underscores before they are compared with
            // carType. For example, entries "A B" with id 5, "C" with 9 and "A B" with 7, checked
            // against type "A_B", give [5, 7], and carVerson gets 7.
            String t = res.get(i).getModelName().replace(" ", "_");
            if (type.equals(t)) {
                issueFileIds.add(res.get(i).getIphone6IssueFileId());
            }
        }
        // With no match, carVerson keeps its previous value for this model.
        if (!issueFileIds.isEmpty()) {
            BaseConfig.carVerson.put(BaseConfig.currentCarType, issueFileIds.get(issueFileIds.size() - 1));
        }
        return issueFileIds;
    }

    /**
     * 下载基础包
     * 
     * @param url
     * @param cartype
     * @param fileType
     * @param version
     */
    private void DownLoadFile(final String url, final int cartype, final String fileType, final long version) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Picks up the dialog shown by GetIssueFile; the pack is written under the car
                // type folder in "base".
                view2 = CustomProgress.dialog;
                try {
                    FileDownLoader.downLoadFile(url, BaseConfig.carType[cartype] + "/" + fileType,
                            new FileDownLoader.onProgress() {

                                @Override
                                public void progress(final int progress) {
                                    // A progress of -1 is shown as unpacking at 100%; any other
                                    // value is shown as the download percentage.
                                    if (progress == -1) {
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                threadFlag = false;
                                                setProgressBarView(view2, 100, "正在解压……");
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                threadFlag = false;
                                                setProgressBarView(view2, progress, "正在下载基础包,请耐心等待...");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFinish() {

                                    view2.dismiss();
                                    // Storing the version here means the next GetIssueFile for
                                    // this model sees it as current.
                                    LocalStorageKeeper.keepLong(Activity_Home.this, BaseConfig.carType[cartype], version);
                                    // threadFlag is set right before the check, so initBaseData
                                    // runs after every finished base download and continues with
                                    // the color packs.
                                    threadFlag = true;
                                    if (threadFlag) {
                                        initBaseData();
                                    }
                                }
                            });
                } catch (Exception e) {
                    // On an exception the dialog closes and nothing further in the chain runs.
                    e.printStackTrace();
                    if (view2 != null && view2.isShowing()) {
                        view2.dismiss();
                    }
                }
            }
        });

    }

    /**
     * 根据车辆ID获取其详细配置信息
     * 
     * @param position
     *            选择的车型
     */
    private void GetVehicle(final int position) {
        Log.e("GetVehicle", "GetVehicle");
        final Gson gson = new Gson();
        ReqGetVehicle req = new ReqGetVehicle();
        req.setCmd("GetVehicle");
        // carId is indexed by the same 0 to 5 index as carType and the backgrounds.
        req.setVehicleId(BaseConfig.carId[position]);
        req.setAdaptation("iphone6");
        ArrayList<ResVehicle> res = new ArrayList<ResVehicle>();
        ResVehicle r = new ResVehicle();

        // Shown directly rather than posted, because GetVehicle is called from the click listener
        // on the UI thread.
        CustomProgress.show(Activity_Home.this, "获取车型数据……", false, null);
        view2 = CustomProgress.dialog;
        new GetJson<ArrayList<ResVehicle>, ResVehicle>(this, BaseConfig.BASE_URL, req, res, r, false,
                new GetJson.JsonState<ArrayList<ResVehicle>>() {

                    @Override
                    public void onSuccess(String result, ArrayList<ResVehicle> res) {
                        // The raw response is kept whole under "resVihiclemain" so that onError
                        // can rebuild the list.
                        BaseData.getInstance(Activity_Home.this).setValue("resVihiclemain", result);
                        for (int i = 0; i < res.size(); i++) {
                            // Each vehicle is indexed by name in ResVehicleMap, its inside
                            // hotspots by vehicle id, and its own JSON under "resVihicle" plus its
                            // name.
                            BaseConfig.ResVehicleMap.put(res.get(i).getName(), res.get(i));
                            BaseConfig.insidePositions.put("" + res.get(i).getVehicleId(), res.get(i).getInsidehotspots());
                            BaseData.getInstance(Activity_Home.this).setValue("resVihicle" + res.get(i).getName(), gson.toJson(res.get(i)));
                        }
                        // initDataBase then picks the selected model out of those per-name
                        // entries, and its name and model name become global.
                        initDataBase();
                        BaseConfig.carName = resVehicle.getName();
                        BaseConfig.modeName = resVehicle.getModelName();
                        BaseData.getInstance(Activity_Home.this).setValue("resVihiclesize", res.size() + "");

                        // This dialog is closed before GetIssueFile opens its own.
                        view2.dismiss();

                        GetIssueFile(position % 6);
                    }

                    @Override
                    public void onResult(String result, String postUrl) {
                        Writer.Say("GetVehicle", postUrl);
                    }

                    @Override
                    public void onError(String error) {
                        // Fallback that refills the maps from the cached response but not the
                        // per-name entries, so initDataBase depends on entries saved by an earlier
                        // success.
                        ArrayList<ResVehicle> lists = new ArrayList<ResVehicle>();
                        JsonParser parser = new JsonParser();
                        String cached = BaseData.getInstance(Activity_Home.this).getValue("resVihiclemain");
                        // Nothing cached: the dialog closes and the chain stops.
                        if (cached == null) {
                            view2.dismiss();
                            return;
                        }
                        JsonElement element = parser.parse(cached);
                        JsonArray array = element.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            ResVehicle y = gson.fromJson(array.get(i), ResVehicle.class);
                            lists.add(y);
                        }
                        for (int i = 0; i < lists.size(); i++) {
                            BaseConfig.ResVehicleMap.put(lists.get(i).getName(), lists.get(i));
                            BaseConfig.insidePositions.put("" + lists.get(i).getVehicleId(), lists.get(i).getInsidehotspots());
                        }
                        initDataBase();
                        BaseConfig.carName = resVehicle.getName();
                        BaseConfig.modeName = resVehicle.getModelName();
                        view2.dismiss();
                        GetIssueFile(position % 6);

                    }

                }).execute();
    }

    private void initBaseData() {
        String data = BaseData.getInstance(this).getValue("resVihicle" + BaseConfig.currentCarType);
        resVehicle = gson.fromJson(data, ResVehicle.class);
        // Stops when no vehicle is cached for the model or the vehicle lists no outside colors.
        if (resVehicle == null || resVehicle.getOutsideColors() == null) {
            return;
        }
        // When several mainshows entries have non-empty lists, the last one wins.
        for (int i = 0; i < resVehicle.getMainshows().size(); i++) {
            if (resVehicle.getMainshows().get(i).getMainshows().size() != 0) {
                colorIds = resVehicle.getMainshows().get(i).getMainshows();
            }
        }

        // Starts the color loop, with the shared counter i as the current color index.
        sortDownLoadColor(colorIds.size());
    }

    private int sortDownLoadColor(final int max) {

        // Handles one outside color per call. changeCarColor either downloads that color's pack or
        // finishes at once, and the callback advances i and recurses until i reaches max, then
        // calls downFile once. With max 3, colors 0, 1 and 2 are handled in turn, followed by
        // downFile(4).
        changeCarColor(i, new OnFinish() {

            @Override
            public int onFinish() {
                i++;
                if (i >= max) {
                    downFile(colorIds.size() + 1);
                    return -1;
                }
                return sortDownLoadColor(max);
            }
        });
        return max;

    }

    /**
     * Shared color index. It is reset in onDestroy, in downFile's no-download branch and after the
     * rotation pack finishes; otherwise it keeps its value across runs.
     */
    int i = 0;

    private void downFile(int index) {
        // Entries flagged outside set mainBackId and the others set outsideId; for each flag the
        // last entry wins, and outsideId is the id later passed to getImageName.
        for (int i = 0; i < resVehicle.getMainshows().size(); i++) {
            Log.e("getIsOutside", "getIsOutside--。" + resVehicle.getMainshows().get(i).getIsOutside());
            if (resVehicle.getMainshows().get(i).getIsOutside()) {
                mainBackId = resVehicle.getMainshows().get(i).getBackimageId();
            } else {
                outsideId = resVehicle.getMainshows().get(i).getBackimageId();
            }
        }
        long size = LocalStorageKeeper.readLong(Activity_Home.this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_SIZE"));
        long version = LocalStorageKeeper.readLong(this, BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"));
        // Downloads when no size was stored (-1), when fewer files are on disk than were recorded,
        // or when the recorded version is older than carVerson for this model. For example, 36
        // recorded against 30 on disk triggers a download.
        if (size == -1 || size > countRotate360OutImageSize()
                || version < BaseConfig.carVerson.get(BaseConfig.currentCarType)) {
            long colorId = 0;
            long vehicleId = 0;
            // Looks the vehicle up by the model type, then again with underscores turned into
            // spaces.
            ResVehicle res = BaseConfig.ResVehicleMap.get(BaseConfig.currentCarType);
            if (res == null) {
                String s = BaseConfig.currentCarType.replace("_", " ");
                res = BaseConfig.ResVehicleMap.get(s);
            }
            for (int i = 0; i < res.getOutsideColors().size(); i++) {
                // A null isDefault counts as not default, and the last default color wins.
                if (res.getOutsideColors().get(i).getIsDefault() != null && res.getOutsideColors().get(i).getIsDefault()) {

                    colorId = res.getOutsideColors().get(i).getColorId();
                    vehicleId = res.getOutsideColors().get(i).getVehicleId();
                }
            }
            if (NetHelper.isNetworkConnected(Activity_Home.this)) {
                // index arrives as colorIds.size() + 1 from sortDownLoadColor and appears in the
                // progress text as the package number.
                DownLoadFile2(BaseConfig.getRotate360Side(vehicleId, colorId, 1), BaseConfig.currentCarType, "rotate360_outside", index);
            } else {
                // Without a network, the dialog closes and nothing opens.
                if (view2 != null && view2.isShowing()) {
                    view2.dismiss();
                }
            }
        } else {
            // Rotation pack is current: the counter is reset and the home page opens with the
            // background path and the model name.
            i = 0;
            if (view2 != null && view2.isShowing()) {
                view2.dismiss();
            }
            Intent intent = new Intent(Activity_Home.this, HomepageActivity.class);
            intent.putExtra("url", getImageName(false, outsideId));
            intent.putExtra("name", BaseConfig.carType[BaseConfig.selectIndex]);
            Activity_Home.this.startActivity(intent);
        }
    }

    private void DownLoadFile2(final String url, final String cartype, final String fileType, final int index) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Uses the same shared dialog; the pack goes into the model's rotate360_outside
                // folder.
                view2 = CustomProgress.dialog;
                try {

                    FileDownLoader.downLoadFile(url, cartype + "/" + fileType, new FileDownLoader.onProgress() {
                        @Override
                        public void progress(final int progress) {
                            if (progress == -1) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        setProgressBarView(view2, 100, "正在解压,请耐心等待...");
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The remaining count is fixed at 0 because this rotation
                                        // pack is the last download in the chain.
                                        setProgressBarView(view2, progress, "正在下载第" + index + "个图片包，剩余0个,请耐心等待...");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.e("progress", "解压完成");
                            i = 0;
                            // Records the current file count and version so the next downFile
                            // check finds the pack current; the home page opens after that.
                            LocalStorageKeeper.keepLong(Activity_Home.this,
                                    BaseConfig.getShareDataPath("TOTATE_OUTSIDE_SIZE"), countRotate360OutImageSize());
                            LocalStorageKeeper.keepLong(Activity_Home.this,
                                    BaseConfig.getShareDataPath("TOTATE_OUTSIDE_VERSION"),
                                    BaseConfig.carVerson.get(BaseConfig.currentCarType));

                            Intent intent = new Intent(Activity_Home.this, HomepageActivity.class);
                            intent.putExtra("url", getImageName(false, outsideId));
                            String name = BaseConfig.carType[BaseConfig.selectIndex];
                            intent.putExtra("name", name);
                            Activity_Home.this.startActivity(intent);
                            view2.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view2 != null && view2.isShowing()) {
                        view2.dismiss();
                    }
                }
            }
        });
    }

    /** The home page background of the model, inside or outside, as HomepageActivity names it. */
    private String getImageName(boolean isout, long id) {
        // For modeName "A_B", id 7 and isout false, it tries ".../base/A
        // B_mainshow_background_inside_7.png" and then
        // ".../base/A_B_mainshow_background_inside_7.png"; the second path is returned even if
        // neither file exists.
        String side = isout ? "_mainshow_background_outside_" : "_mainshow_background_inside_";
        File file = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base" + "/"
                + BaseConfig.modeName.replace("_", " ") + side + id + ".png");
        if (!file.exists()) {
            file = new File(FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "base"
                    + "/" + BaseConfig.modeName + side + id + ".png");
        }
        return file.getPath();
    }

    private long countRotate360OutImageSize() {
        // Counts the entries directly inside the model's rotate360_outside folder, creating it
        // first so a missing folder counts as 0; the color subfolders are counted as entries too.
        File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/"
                + "rotate360_outside");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.listFiles().length;
    }

    private void changeCarColor(int postion, final OnFinish onFinish) {
        // postion indexes the outside colors list, while the loop in sortDownLoadColor is bounded
        // by colorIds' size.
        long vehicleId = resVehicle.getOutsideColors().get(postion).getVehicleId();
        long colorId = resVehicle.getOutsideColors().get(postion).getColorId();
        color = resVehicle.getOutsideColors().get(postion).getName();
        // A color whose name does not resolve to a folder inside rotate360_outside finishes at
        // once, so nothing is downloaded for it.
        if (!isInsideColorFolder(color)) {
            onFinish.onFinish();
            return;
        }
        long size = LocalStorageKeeper.readLong(Activity_Home.this,
                BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color));
        long version = LocalStorageKeeper.readLong(Activity_Home.this,
                BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color));
        // Uses the same three triggers as downFile, applied to this color's own folder and stored
        // keys.
        if (size == -1 || size > countRotate360InColorImageSize(color)
                || version < BaseConfig.carVerson.get(BaseConfig.currentCarType)) {
            DownLoadColorFile(BaseConfig.getRotate360Side(vehicleId, colorId, 1), BaseConfig.currentCarType,
                    "rotate360_outside", resVehicle.getOutsideColors().get(postion).getName(), postion, onFinish);
        } else {
            onFinish.onFinish();
        }
    }

    private void DownLoadColorFile(final String url, final String cartype, final String fileType, final String color,
            final int position, final OnFinish onFinish) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                view2 = CustomProgress.dialog;
                try {

                    // The color pack is written into rotate360_outside under the color's name.
                    FileDownLoader.downLoadFile(url, cartype + "/" + fileType + "/" + color, new FileDownLoader.onProgress() {
                        @Override
                        public void progress(final int progress) {
                            if (progress == -1) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        setProgressBarView(view2, 100, "正在解压……");
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With colorIds of size 3 and position 0, the text reads
                                        // package 1 with 3 left, a count that includes the
                                        // rotation pack downFile fetches last.
                                        setProgressBarView(view2, progress, "正在下载第" + (position + 1) + "个图片包，剩余"
                                                + (colorIds.size() + 1 - (position + 1)) + "个,请耐心等待...");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.e("progress", "解压完成");
                            // Records this color's file count and version so that changeCarColor
                            // skips it next time.
                            LocalStorageKeeper.keepLong(Activity_Home.this,
                                    BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_SIZE", color),
                                    countRotate360InColorImageSize(color));
                            LocalStorageKeeper.keepLong(Activity_Home.this,
                                    BaseConfig.getCurrentCarColor("TOTATE_OUTSIDE_VERSION", color),
                                    BaseConfig.carVerson.get(BaseConfig.currentCarType));
                            view2.dismiss();
                            if (bitMap != null) {
                                bitMap.clear();
                            }
                            if (strings != null) {
                                strings.clear();
                            }
                            // Empties the bitmap cache and the path list, then rebuilds the frame
                            // paths for the new color.
                            getListFileData(getFilePathColor(color));
                            clearCache();
                            // Hands control back to sortDownLoadColor for the next color.
                            onFinish.onFinish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view2 != null && view2.isShowing()) {
                        view2.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Callback a color step uses to continue the loop; its return value only passes back through
     * the recursion.
     */
    public static interface OnFinish {
        public int onFinish();
    }

    private boolean isInsideColorFolder(String name) {
        if (name == null) {
            return false;
        }
        try {
            // Both paths are made canonical, so "." and ".." parts and links are resolved. The
            // name passes only if the result lies strictly below the base folder: "red" passes,
            // while "." or "../base" fails.
            File base = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/"
                    + "rotate360_outside").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            // An I/O error while resolving the paths counts as outside.
            return false;
        }
    }

    private long countRotate360InColorImageSize(String name) {
        // Counts the entries in one color's folder, creating it first so a new color counts as 0.
        File file = new File(FileDownLoader.getDownLoadPath().getPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_outside"
                + "/" + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.listFiles().length;
    }

    private void clearCache() {
        // Visits keys 0 to size minus one, recycles any live bitmap among them, then empties the
        // map.
        for (int i = 0; i < bitMap.size(); i++) {
            temBitmap = bitMap.get(i);
            if (temBitmap != null && !temBitmap.isRecycled()) {
                temBitmap.recycle();
                temBitmap = null;
            }
        }
        bitMap.clear();
        System.gc();
    }

    private void getListFileData(String path) {
        File f = new File(path);
        String p = "";
        String code = "";
        // The code comes from the first file whose name contains "_outside_". With
        // "A_outside_12_3.png" the parts are A, outside, 12 and 3.png, and the second to last
        // part, 12, is used.
        for (int i = 0; i < f.listFiles().length; i++) {
            if (f.listFiles()[i].getName().contains("_outside_")) {
                String[] strs = f.listFiles()[i].getName().split("_");
                code = strs[strs.length - 2];
                break;
            }
        }
        // The probe uses the underscore form with frame 1 and no extension; if that file is
        // missing, the prefix uses spaces instead of underscores.
        p = path + "/" + BaseConfig.modeName + "_outside_" + code + "_" + 1;
        File file = new File(p);
        Log.e("tag", file.getPath());
        if (!file.exists()) {
            p = path + "/" + (BaseConfig.modeName).replace("_", " ") + "_outside_" + code + "_";
        } else {
            p = path + "/" + BaseConfig.modeName + "_outside_" + code + "_";
        }
        strings.clear();
        // every second frame of the 36 images
        for (int i = 0; i < 18 * 2; i += 2) {
            // The prefix ends with an underscore, so the paths end in _0, _2 and so on up to _34,
            // with no extension.
            strings.add(p + i);
        }
        for (int i = 0; i < strings.size(); i++) {
            Log.e("I" + i, strings.get(i));
        }
    }

    private String getFilePathColor(String name) {
        // The same folder that DownLoadColorFile writes into and countRotate360InColorImageSize
        // counts.
        return FileDownLoader.getDownLoadPath() + "/" + BaseConfig.currentCarType + "/" + "rotate360_outside" + "/" + name;
    }
}
