/*
 * Runs the login screen: it restores the saved account and password, cycles the background image
 * on a worker task, and asks the server for a newer app version on start and whenever the version
 * label is tapped. A login click sends a ListLogin request through GetJson. On success the reply
 * is written to preferences and to the static Constant fields, then the head portrait is fetched
 * and HomeActivity is opened. threadFlag and animStopped are shared between the UI thread and the
 * background task to pause and end the image cycling. A newer server version brings up a dialog
 * that downloads the APK, shows progress and opens the file with an ACTION_VIEW intent.
 */
package com.telnedex.iCar.saicmobile.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.MyProgressBar;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.imagelazyload.OnImageDownload;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.OsType;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetVersion;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListLogin;
import com.telnedex.iCar.saicmobile.json.model.Icar.Res;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetVersion;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListLogin;
import com.telnedex.iCar.saicmobile.util.FileDownLoader;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.NetWork;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends BaseActivity {
    private EditText et_login_userName;
    private EditText et_login_password;
    private LinearLayout ll_bg_picture;

    private TextView tv_version_num;
    /**
     * Name of the preferences file; MyQrCodeActivity opens the same file to read the "username"
     * and "phoneNumber" values written after a successful login.
     */
    private String name = "frist_name";
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    private Gson gson = new Gson();
    /**
     * Last successful login reply; getHeadImage reads its head image URL from it and passes the
     * whole object to HomeActivity in the bundle.
     */
    private ResListLogin listLogin;
    /**
     * Created in initEvent; formats the login time that the login callback stores under
     * "mCurrentTime".
     */
    private SimpleDateFormat sFormat;
    private String mTime;
    private Date date;

    // 点击版本号检查更新
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            update();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // initView must run first, because initEvent and initEdit use the views it looks up.
        initView();
        initEvent();
        initEdit();
        startAnim();
        // Runs on every creation, so a user who already has the newest version sees the "latest
        // version" toast each time the screen opens.
        update();
    }

    // 图片组
    int[] pic = new int[]{R.drawable.bg_login3, R.drawable.bg_login1, R.drawable.bg_login2};
    /**
     * When false, the background task keeps sleeping but skips switching images; onClick clears it
     * before a login, and each login failure path sets it back.
     */
    private boolean threadFlag = true;
    /**
     * Ends the cycling loop; volatile because the background thread reads it while onDestroy
     * writes it on the UI thread.
     */
    private volatile boolean animStopped = false;


    private void initView() {
        et_login_userName = (EditText) findViewById(R.id.et_account);
        et_login_password = (EditText) findViewById(R.id.et_pwd);
        ll_bg_picture = (LinearLayout) findViewById(R.id.ll_bg_picture);
        tv_version_num = (TextView) findViewById(R.id.tv_version_num);

    }

    private void initEvent() {
        tv_version_num.setText("版本号v" + vNumber);
        tv_version_num.setOnClickListener(viewClick);
        sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = new Date(System.currentTimeMillis());
    }

    private void initEdit() {
        // The editor is kept as a field so the login callback can write the reply into the same
        // file.
        sharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // A stored account or password is put back into its field; with none stored, only a hint
        // is shown.
        if (sharedPreferences.getString("user_account", null) != null) {
            et_login_userName.setText(sharedPreferences.getString("user_account", null));
        } else {
            et_login_userName.setHint("请输入用户名");
        }
        if (sharedPreferences.getString("pwd", null) != null) {
            et_login_password.setText(sharedPreferences.getString("pwd", null));
        } else {
            et_login_password.setHint("请输入密码");
        }
    }

    private void startAnim() {
        // executeOnExecutor with the thread pool keeps this endless loop off the serial executor
        // that AsyncTasks started with execute() share, so it cannot hold them up.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {

                int i = 0;
                while (!animStopped) {

                    //每隔1.5秒切换一次背景
                    try {
                        Thread.sleep(1500);
                        if (threadFlag) {
                            // The index cycles 0, 1, 2, 0, so the first switch after 1.5 s shows
                            // bg_login3, then bg_login1, then bg_login2. i only advances when an
                            // image is published, so a paused cycle resumes where it stopped.
                            publishProgress(pic[i++ % pic.length]);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e("背景", "开始InterruptedException");
                    }

                }
                return null;
            }

            @SuppressLint("NewApi")
            @Override
            protected void onProgressUpdate(Integer... progress) {
                // onProgressUpdate runs on the UI thread, so the background can be changed here
                // but not in doInBackground.
                ll_bg_picture.setBackgroundResource(progress[0]);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Dispatches by view id: login_back closes the screen and et_press starts a login.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_back:
                finish();
                break;
            case R.id.et_press:
                String user_name = et_login_userName.getText().toString().trim();
                String user_pass = et_login_password.getText().toString().trim();
                // Only the trimmed account is checked; an empty password is still sent.
                if ("".equals(user_name)) {
                    Toast.makeText(LoginActivity.this, "请输入账号!", Toast.LENGTH_SHORT).show();
                    et_login_userName.requestFocus();
                    return;
                }
                // Pauses image switching while the request is in flight.
                threadFlag = false;
                Login(user_name, user_pass);
                break;
            default:
                break;
        }
    }

    private void Login(final String account, final String pwd) {
        Constant.ostype = "android";
        ReqListLogin req = new ReqListLogin();
        try {
            // Set before the request is built; a successful reply replaces it with the account the
            // server returns.
            Constant.account = account;
            req.setCmd("ListLogin");
            req.setAccount(account);
            req.setPwd(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        GetJson getJson = new GetJson(this, req, true, "正在登录...", new GetJson.JsonState() {
            @Override
            public void onResult(String postUrl, String result, Object payload) {
                // A null result means no usable reply, so only the generic service-error toast is
                // shown.
                if (result != null) {
                    Res res = gson.fromJson(result, Res.class);
                    boolean isResult = res.isResult();
                    if (isResult) {
                        // The untyped payload is turned back into JSON and parsed again so that
                        // Gson can build a typed ResListLogin from it.
                        listLogin = gson.fromJson(gson.toJson(res.getPayload()), ResListLogin.class);
                        if (listLogin != null) {
                            Constant.isLogin = true;
                            mTime = sFormat.format(new Date(System.currentTimeMillis()));
                            editor.putString("mCurrentTime", mTime);
                            Constant.userName = listLogin.getCname();
                            Constant.account = listLogin.getAccount();
                            // The account and password go under several keys. commit writes them
                            // synchronously before the portrait download starts.
                            editor.putString("user_account", Constant.account);
                            editor.putString("pwd", pwd);
                            editor.putString("username", listLogin.getCname());
                            editor.putString("phoneNumber", listLogin.getMobilephone());
                            editor.putString("pwd", pwd);
                            editor.putBoolean("isTeacher", listLogin.isTeacher());
                            editor.putString("user_name",Constant.account);
                            editor.putString("password", pwd);
                            editor.commit();

                            getHeadImage();
                        } else {
                            // A null error, an empty one or the literal string "null" all count as
                            // "no message", so the generic failure toast is shown instead.
                            if (res.getError() == null || "null".equals(res.getError()) || "".equals(res.getError())) {
                                Toast.makeText(LoginActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                            }
                            threadFlag = true;
                        }
                    } else {
                        if (res.getError() == null || "".equals(res.getError()) || "null".equals(res.getError())) {
                            Toast.makeText(LoginActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                        }
                        threadFlag = true;
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "登录服务异常!", Toast.LENGTH_SHORT).show();
                    threadFlag = true;
                }
            }
        });
        getJson.execute();
    }

    private void getHeadImage() {
        // This ImageView is never added to a layout; it only carries the URL tag and receives the
        // bitmap for the download callback.
        ImageView imageView = new ImageView(this);
        ImageDownloader imageDownloader = new ImageDownloader();
        // The literal string "null" is treated like a missing URL and takes the branch that opens
        // HomeActivity without downloading.
        if (listLogin.getHeadImageUrl() != null && !"null".equals(listLogin.getHeadImageUrl())) {
            imageView.setTag(listLogin.getHeadImageUrl().toString().trim());
            imageDownloader.imageDownload("LoginActivity", imageView.getTag().toString(), imageView, "", LoginActivity.this, new OnImageDownload() {
                @Override
                public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {

                    // If the downloader calls back with a null view, nothing happens and the login
                    // screen stays open.
                    if (mimageView != null) {
                        if (bitmap == null) {
                            // A failed download falls back to the launcher icon, so the portrait
                            // is usually non-null and navigation continues.
                            InputStream is = getResources().openRawResource(R.drawable.ic_launcher);
                            try {
                                bitmap = BitmapFactory.decodeStream(is);
                            } finally {
                                FileUtils.closeQuietly(is);
                            }
                        }
                        Constant.bp_head_portrait = bitmap;
                        mimageView.setImageBitmap(bitmap);
                        mimageView.setTag("");
                        // Both this branch and the no-URL branch send the same bundle: the login
                        // reply, login=true and showFragment="loginActivity".
                        if (Constant.bp_head_portrait != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("listLogin", listLogin);
                            bundle.putBoolean("login", true);
                            bundle.putString("showFragment", "loginActivity");
                            openActivity(LoginActivity.this, HomeActivity.class, bundle);
                            finish();
                        }
                    }

                }
            });
        } else {
            // Clearing the cached portrait makes later screens use their default image;
            // MyQrCodeActivity then shows the launcher icon.
            Constant.bp_head_portrait = null;
            Bundle bundle = new Bundle();
            bundle.putSerializable("listLogin", listLogin);
            bundle.putBoolean("login", true);
            bundle.putString("showFragment", "loginActivity");
            openActivity(LoginActivity.this, HomeActivity.class, bundle);
            finish();
        }
    }

    /**
     * 获取最新版本更新
     */
    private void update() {
        Constant.ostype = "android";
        ReqGetVersion reqGetVersion = new ReqGetVersion();
        reqGetVersion.setCmd("GetVersion");
        reqGetVersion.setBundle_id("com.telnedex.iCar");
        reqGetVersion.setOs(OsType.andoid);
        // Cleared before the version request. Because update also runs from onCreate, the account
        // stays empty until a successful login sets it.
        Constant.account = "";
        if (mNetWork.getConnectState(isPad) == NetWork.NetWorkState.NONE) {
            Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        GetJson getVersion = new GetJson("this", LoginActivity.this, reqGetVersion, true, "正在获取版本...", new GetJson.JsonState() {
            @Override
            public void onResult(String postUrl, String result, Object payload) {
                if (result == null) {
                    Toast.makeText(LoginActivity.this, "版本更新服务异常!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Res res = gson.fromJson(result, Res.class);
                    boolean isResult = res.isResult();
                    if (isResult) {
                        final ResGetVersion resGetVersion = gson.fromJson(gson.toJson(res.getPayload()), ResGetVersion.class);
                        String verson_no = resGetVersion.getVersion_no();
                        // compareVersion(server, local) > 0 means the server has a newer build; an
                        // equal or lower server version only shows the up-to-date toast.
                        if (compareVersion(verson_no, vNumber) > 0) {
                            // The handler was created with the activity on the main thread, so the
                            // dialog is built on the main looper.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(resGetVersion.getAndroid_install_url());
                                }
                            });
                        } else {
                            Toast.makeText(LoginActivity.this, "您当前是最新版本!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (res.getError() != null) {
                            Toast.makeText(LoginActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "获取版本更新失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        getVersion.execute();
    }

    /**
     * Compares dot-separated parts left to right and pads the shorter side with "0". For example,
     * "1.10" vs "1.9" gives 10 vs 9, which is positive, and "2.0" vs "2" gives 0. A part that is
     * not a number falls back to string order, so "1a" vs "1b" is negative; an empty string
     * becomes one empty part compared as text.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            String p = k < x.length ? x[k].trim() : "0";
            String q = k < y.length ? y[k].trim() : "0";
            int c;
            try {
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Progress dialog of the current APK download, read by the progress and finish callbacks.
     */
    CustomProgress view2 = null;
    /**
     * Created when the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler handler = new Handler();

    public void showUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle("检测到有版本更新")
                .setMessage("是否下载新版本?")
                .setPositiveButton("下载",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // CustomProgress.show leaves its dialog in the static
                                // CustomProgress.dialog, which is copied into view2 so the
                                // callbacks below can reach it.
                                CustomProgress.show(LoginActivity.this, "获取版本数据...", false, null);
                                view2 = CustomProgress.dialog;
                                FileDownLoader.downLoadApk(url, "SaicMobile.apk", new FileDownLoader.downLoader() {

                                    @Override
                                    public void progress(final int progress) {
                                        // Each progress value is posted to the handler so the
                                        // progress bar is updated on the UI thread.
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                setProgressBarView(view2, progress, "正在下载安装包");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinish(String path) {
                                        // The dialog is closed on every finish; a null path means
                                        // there is no file, so nothing is opened.
                                        view2.dismiss();
                                        if (path != null) {
                                            openFile(new File(path));
                                        }
                                    }

                                    @Override
                                    public void getName(String name) {
                                    }
                                });
                            }
                        })
                .setNegativeButton("以后再说",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
    }

    //显示下载进度
    private MyProgressBar myProgressBar;
    private ImageView spinnerImageView;
    private TextView message;

    /**
     * Looks the child views up again on every call, then swaps the spinner for the progress bar
     * and shows the percentage and message.
     */
    private void setProgressBarView(CustomProgress view2, int progress, String msg) {
        myProgressBar = (MyProgressBar) view2.findViewById(R.id.myprogressBar);
        spinnerImageView = (ImageView) view2.findViewById(R.id.spinnerImageView);
        message = (TextView) view2.findViewById(R.id.message);
        spinnerImageView.setVisibility(View.GONE);
        myProgressBar.setVisibility(View.VISIBLE);
        myProgressBar.setProgress(progress);
        message.setText(msg);

    }

    /**
     * 打开下载软件
     *
     * @param f 下载的文件
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start as its own task, apart from this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        startActivity(intent);
    }

    /**
     * 根据文件类型获取返回类型
     *
     * @param f 文件
     * @return MimeType
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        threadFlag = false;
        // The loop sees this flag only after its current sleep ends, so the task can run up to 1.5
        // s longer.
        animStopped = true;
    }
}
