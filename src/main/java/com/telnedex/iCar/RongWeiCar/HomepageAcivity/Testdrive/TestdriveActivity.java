/*
 * Collects a test-drive request: a name, a phone number, one car model code chosen in a radio
 * group, and a certificate photo taken with the camera. Tapping the camera text reserves a
 * timestamped file path, and the capture result is previewed and uploaded by postFile through
 * post, which stores the parsed response in res. The confirm button checks the name and phone,
 * then PostTry sends them with the model code and the uploaded photo's id; its reply opens a print
 * prompt. The prompt downloads an image form of the returned PDF under a progress dialog and then
 * opens TestdrivePrinter. The shared state is fileUri (kept across recreation), carlist and res.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.BaseActivity;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqPrint;
import com.telnedex.iCar.RongWeiCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.RongWeiCar.Json.BasePacket;
import com.telnedex.iCar.RongWeiCar.Json.BasicController;
import com.telnedex.iCar.RongWeiCar.Json.GetJson;
import com.telnedex.iCar.RongWeiCar.model.ReqPostTry;
import com.telnedex.iCar.RongWeiCar.model.ResPostCustomer;
import com.telnedex.iCar.RongWeiCar.model.ResPostTry;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.MyProgressBar;
import com.telnedex.iCar.RongWeiCar.utils.Writer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

// 试驾
public class TestdriveActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	private EditText et_TestDrive_name, et_TestDrive_phone;
	private Button btn_customer_sure;
	private TextView tv_computing_title, tv_camera_driver;
	private List<String> strings = new ArrayList<String>();

	private RadioButton cb_MG_GT, cb_MG3, cb_MG5, cb_MG6, cb_MG_GS, cb_360;
	private ImageView img_cancle;
	private ImageView img_camera_pcture;
	private StringBuffer sb;
	private RadioGroup mRadioGroup;
	
	/**
	 * Holds at most one model code, because onCheckedChanged clears it before adding; PostTry
	 * receives its first element.
	 */
	private ArrayList<String> carlist=new ArrayList<String>();
    /**
     * Created during construction on the main thread, so runnables posted to it from download
     * callbacks update views on that thread.
     */
    private Handler handler=new Handler(); 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage_testdrive);
		init();// 页面初始化
		// The camera app runs in front of this activity, which may be recreated meanwhile;
		// restoring the Uri lets onActivityResult still find the photo file.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("fileUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same key.
		outState.putParcelable("fileUri", fileUri);
	}
	
    private WebView webView;
	/**
	 * Looks views up in the inflated layout, so it must run after setContentView.
	 */
	private void init() {
		et_TestDrive_name = (EditText) findViewById(R.id.et_TestDrive_name);
		et_TestDrive_phone = (EditText) findViewById(R.id.et_TestDrive_phone);
		cb_MG_GT = (RadioButton) findViewById(R.id.cb_MG_GT);
		cb_MG3 = (RadioButton) findViewById(R.id.cb_MG3);
		cb_MG5 = (RadioButton) findViewById(R.id.cb_MG5);
		cb_MG6 = (RadioButton) findViewById(R.id.cb_MG6);
		cb_MG_GS = (RadioButton) findViewById(R.id.cb_MG_GS);
		cb_360 = (RadioButton) findViewById(R.id.cb_360);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		btn_customer_sure = (Button) findViewById(R.id.btn_customer_sure);
		tv_computing_title = (TextView) findViewById(R.id.tv_computing_title);
		img_cancle = (ImageView) findViewById(R.id.img_cancle);
		tv_camera_driver = (TextView) findViewById(R.id.tv_camera_driver);
		img_camera_pcture = (ImageView) findViewById(R.id.img_camera_pcture);
		tv_computing_title.setText("试驾");
		img_cancle.setOnClickListener(this);
		tv_camera_driver.setOnClickListener(this);
		btn_customer_sure.setOnClickListener(this);
	}

	/**
	 * Matched against requestCode in onActivityResult to recognise the camera's reply.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private Uri fileUri; // file url to store image/video
	public static final int MEDIA_TYPE_IMAGE = 1;

	@Override
	public void onClick(View v) {
		Intent intent;
		String phoneCheck;
		switch (v.getId()) {
		case R.id.btn_customer_sure:// 确认
			// The phone is only checked for length after trimming, so "1380013800" (10 chars) is
			// rejected while any 11 characters pass.
			phoneCheck = et_TestDrive_phone.getText().toString().trim();
			Log.e("1", "#" + (et_TestDrive_name.getText() == null));
			Log.e("2", "#" + et_TestDrive_phone.getText());
			Log.e("3", "#" + phoneCheck.length());
			// Any failure shows the general toast and then one specific toast. The name is tested
			// first, so when both fields are bad only the name message follows.
			if (et_TestDrive_name.getText().toString().trim().length() == 0
					|| et_TestDrive_phone.getText() == null
					|| phoneCheck.length() < 11) {
				Toast.makeText(this, "信息不完全，请重新输入", 0).show();

				if (et_TestDrive_name.getText().toString().trim().length() == 0) {

					Toast.makeText(this, "姓名不能为空", 0).show();
				} else if (phoneCheck.length() < 11 || phoneCheck == null) {
					Toast.makeText(this, "号码格式不对，请重新输入", 0).show();

					if (phoneCheck == null) {

						Toast.makeText(this, "电话不能为空", 0).show();
					}

				}

			} else {
				if (strings != null) {
					sb = new StringBuffer();
					for (int i = 0; i < strings.size(); i++) {
						sb.append(strings.get(i) + ",");
					}
				}
				// 未选择车型时不提交
				if (!carlist.isEmpty()) {
					// Nothing happens here unless a photo was already uploaded, because PostTry
					// returns early while res is null.
					PostTry(carlist.get(0));
				}
			}
			break;
		case R.id.tv_camera_driver://调用摄像头
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Stored in the field because onActivityResult reads the photo from this path after
			// the camera returns.
			fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
			if (fileUri == null) {
				Toast.makeText(this, "无法创建图片文件", 0).show();
				break;
			}
			Log.e("TestDriver", "fileUri is exist---->" + fileUri);
			// With EXTRA_OUTPUT the camera writes the full-size image to that file instead of only
			// returning a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE); // start the image capture Intent
			break;
		case R.id.img_cancle:
			finish();
			break;
		}
	}

	/** Create a file Uri for saving an image or video */
	private static Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/** Create a File for saving an image or video */
	private static File getOutputMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = null;
		try {
			 mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
			 Environment.DIRECTORY_PICTURES),"ICarDriverPicture"); // 图片所在文件夹

			Log.e("TestDriver", "Successfully created mediaStorageDir: "
					+ mediaStorageDir);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TestDriver", "Error in Creating mediaStorageDir: "
					+ mediaStorageDir);
		}

		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A null return reaches onClick, which shows a toast and does not start the camera.
			if (!mediaStorageDir.mkdirs()) {
				Log.e("TestDriver",
						"failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		// Only MEDIA_TYPE_IMAGE yields a file; any other type gives null.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
			Log.e("TestDriver", "CAPTURE_IMAGE");
			// A cancelled capture falls through, leaving the preview and upload state unchanged.
			if (RESULT_OK == resultCode) {
				Log.e("TestDriver", "RESULT_OK");
				// Some camera apps return a thumbnail in the "data" extra; it is shown if present,
				// but the upload still reads the full file at fileUri.
				if (null != data) {
					Log.e("TestDriver",
							"data is NOT null, file on default position.");
					if (data.hasExtra("data")) {
						Bitmap bitmap = data
								.getParcelableExtra("data");
						img_camera_pcture.setImageBitmap(bitmap);
						img_camera_pcture.setVisibility(View.VISIBLE);
						tv_camera_driver.setVisibility(View.INVISIBLE);
					}
					new postFile().execute(new File(fileUri.getPath()));
				} else {
					Log.e("TestDriver",
							"data IS null, file saved on target position.");

					// With no result Intent the photo is only on disk, so it is decoded at reduced
					// size to fit the preview view.
					int targetW = img_camera_pcture.getWidth();
					int targetH = img_camera_pcture.getHeight();
					// 图片分辨率压缩
					BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
					// The bounds-only pass reads the image size without allocating pixels.
					factoryOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(
							fileUri.getPath(),
							factoryOptions);
					int imageWidth = factoryOptions.outWidth;
					int imageHeight = factoryOptions.outHeight;
					// The smaller ratio keeps the decoded image at least as large as the view on
					// both sides: a 3264x2448 photo in a 400x300 view gives min(8, 8) = 8.
					int scale = Math.min(imageWidth / targetW, imageHeight
							/ targetH);

					factoryOptions.inJustDecodeBounds = false;
					factoryOptions.inSampleSize = scale;
					factoryOptions.inPurgeable = true;
					Bitmap bm = BitmapFactory.decodeFile(
							fileUri.getPath(),
							factoryOptions);
					File file=new File(fileUri.getPath());
					Log.e("MSG", "999999-->"+fileUri.getPath().toString());
					// Upload runs on a background thread while the preview is set right after on
					// the main thread.
					new postFile().execute(file);
					img_camera_pcture.setImageBitmap(bm);
					img_camera_pcture.setVisibility(View.VISIBLE);
					tv_camera_driver.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing first leaves only the newly checked button's code. An unmatched id leaves the
		// list empty, so confirm then submits nothing.
		carlist.clear();
		switch (checkedId) {
		case R.id.cb_MG_GT: // 上汽MGGT
			carlist.add("w5");
			break;
		case R.id.cb_MG3: // 上汽MG3
			carlist.add("350");
			break;
		case R.id.cb_MG5: // 上汽MG5
			carlist.add("550");
			break;
		case R.id.cb_MG_GS: // 上汽MG_GS
			carlist.add("950");
			break;
		case R.id.cb_MG6: // 上汽MG6
			carlist.add("750");
			break;
		case R.id.cb_360://360
			carlist.add("360");
			break;
		}
	}
	
	private void Login(String url) {
		ReqPrint req = new ReqPrint();
		req.setCmd("Print");
		req.setUrl("https://app-server.example//icarapp/icar/dw/11912");
		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(this,
				"http://app-server.example:8080/icarapp/icar", req, null,
				null, false, new GetJson.JsonState<ArrayList<ResIssueFile>>() {

					@Override
					public void onResult(String result, String cmd) {
						Writer.Say("login", cmd);
					}

					@Override
					public void onSuccess(String result,
							ArrayList<ResIssueFile> payload) {
						Log.e("onSuccess", result);
					}

					@Override
					public void onError(String error) {
						Log.e("onError", error);
					}
				}).execute();
	}
	
    /**
     * Requires res, set by post after a successful upload. Without it the user is asked to upload
     * the photo first and no request is sent.
     */
    private void PostTry(String car_model) {
        if(res==null){
            Toast.makeText(this, "请先上传证件照片", 0).show();
            return;
        }
        if(res!=null){
			final ReqPostTry req=new ReqPostTry();
			req.setCmd("PostTry");
			req.setVehicle_model(car_model);
			// The upload response's object id ties the uploaded photo to this request.
			req.setCertId(res.getBinObjectId());
			req.setCellphone(et_TestDrive_phone.getText().toString());
			req.setName(et_TestDrive_name.getText().toString());
			new GetJson<ResPostTry, ResPostTry>(this,
					"https://app-server.example/icarapp/icar",
					 req, null, null,false,
					new GetJson.JsonState<ResPostTry>() {

						@Override
						public void onResult(String result, String cmd) {
							Writer.Say("login", result);
							// The reply is unwrapped by BasicController and its payload decoded
							// again with gson, so the payload's text must be valid ResPostTry
							// JSON.
							BasePacket bp = BasicController.execute(result, null);
							final ResPostTry res = gson.fromJson(bp.getPayload().toString(),
									ResPostTry.class);
							// handler2 was created on the main thread, so the dialog is built
							// there whatever thread delivers this callback.
							handler2.post(new Runnable() {
								
								@Override
								public void run() {
									dialog(res);
								}
							});
						}

						@Override
						public void onSuccess(String result, ResPostTry payload) {
							
						}

						@Override
						public void onError(String error) {
							
						}
					}).execute();
        }	
	}
    
    
    /**
     * Asks whether to print; cancelling does nothing. Confirming downloads the PDF's image form as
     * a millisecond-timestamped .jpg under a CustomProgress dialog whose bar follows progress
     * callbacks.
     */
    public void dialog(final ResPostTry res) {
		final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setTitle("提示"); 
		builder.setMessage("是否打印？"); 			
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 dialog=builder.show();
	             dialog.dismiss();
	             CustomProgress.show(TestdriveActivity.this, "正在下载……", false, null);
				 // Keeps the shown progress dialog so the download callbacks can update and
				 // dismiss it.
				 view2 = CustomProgress.dialog;
				 FileDownLoader.downLoadApk(res.getPdfUrl()+"?type=pdf2image",System.currentTimeMillis()+".jpg",new FileDownLoader.downLoader() {
						@Override
						public void progress(final int progress) {
							Writer.Say("", "@"+progress);
							handler.post(new Runnable() {
								public void run() {
									setProgressBarView(view2,progress,"正在加载……");
								}
							});
						}	
						@Override
						public void onFinish(String url) {
							view2.dismiss();
							// A null url ends the flow after closing the progress dialog, so the
							// printer screen opens only after a completed download.
							if (url == null) {
								return;
							}
							Log.e("TAG", "执行了……");
							Intent intent = new Intent(getApplicationContext(), TestdrivePrinter.class);
							// The printer screen receives the PDF address from the reply, not the
							// downloaded file's path.
							intent.putExtra("url",res.getPdfUrl());
							startActivity(intent);
						}
						@Override
						public void getName(String url) {
							// Records the downloaded file's name; showPdf opens newName as a file
							// path.
							newName=url;
						}
					});
	             }
	 	});
		  builder.create().show();
	}


	private Handler handler2=new Handler();
	private String newName=null;
	/**
	 * Creates the dialog once and reuses it, so repeated calls show one spinner instead of
	 * stacking dialogs.
	 */
	public void onStartLoadingDialog(String msg) {
		if (baseProgressDialog == null) {
			baseProgressDialog = ProgressDialog.show(this, null, msg, true, false);
		}
		 baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!baseProgressDialog.isShowing()) {
			baseProgressDialog.show();
		}
	}
	public void onStopLoadingDialog() {
		if (baseProgressDialog != null && baseProgressDialog.isShowing()) {
			baseProgressDialog.dismiss();
		}
	}
	
	/**
	 * Uploads the file as the multipart part "file" and reads the reply line by line, joining
	 * lines without separators. Besides returning the text, it parses it into res and certId,
	 * which is how PostTry later learns the photo id. It blocks, so it runs inside postFile's
	 * background step.
	 */
	public String post(File file) throws ClientProtocolException, IOException{
        Log.e("post", file.getName());
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://app-server.example:8080/icarapp/icar/up");
        FileBody bin = new FileBody(file);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", bin);
        httpPost.setEntity(entity);
        InputStream in = null;
        try {
            HttpResponse response = httpclient.execute(httpPost);
            in = response.getEntity().getContent();
            // The body is decoded as ISO-8859-1.
            BufferedReader bf=new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
            Log.e("ooooooooooooooooooooooooooooooooo", "dsddsdsd"+bf.toString());
            String line = "";
            StringBuffer sb=new StringBuffer();
            while ((line = bf.readLine()) != null){
                Writer.Say("@", "" + line);
                sb.append(line);
            }
            in.close();
            bf.close();
            Log.e("sb.toString()", "sb.toString()"+sb.toString());
            res = gson.fromJson(sb.toString(), ResPostCustomer.class);
            certId=res.getBinObjectId();  
            return sb.toString();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }
	
	ResPostCustomer res=null;
	private String certId=null;
	// 上传图片写的异步任务
	class postFile extends AsyncTask<File, Integer, String> {
		@Override
		protected void onPreExecute() {  
			onStartLoadingDialog("正在上传图片...");
	    }
				
		@Override
		protected String doInBackground(File... params) {
			
			try {
				
				// Only the first file passed to execute is uploaded.
				return post(params[0]);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			onStopLoadingDialog();
			if (result == null) {
				Toast.makeText(TestdriveActivity.this, "图片上传失败，请重试", 0).show();
			}
		}
	}
	
	private ProgressDialog baseProgressDialog;
	private MyProgressBar myProgressBar;
	private ImageView spinnerImageView;
	private TextView message;
	Gson gson=new Gson();
	CustomProgress view2=null;
	
	/**
	 * Swaps the spinner for the determinate bar inside the CustomProgress layout and sets its
	 * value and message, looking the views up again on each call.
	 */
	private void setProgressBarView(CustomProgress view2,int progress,String msg){
		myProgressBar = (MyProgressBar)view2.findViewById(R.id.myprogressBar);
		spinnerImageView = (ImageView)view2.findViewById(R.id.spinnerImageView);
		message = (TextView)view2.findViewById(R.id.message);
		spinnerImageView.setVisibility(View.GONE);
		myProgressBar.setVisibility(View.VISIBLE);
		myProgressBar.setProgress(progress);
		message.setText(msg);
	}
	
	/**
	 * Opens the file named by newName with an ACTION_VIEW Intent typed as PDF, so newName must
	 * already be set by the download's getName callback.
	 */
	public void showPdf() {
		File file=new File(newName);
        PackageManager pm = getPackageManager();
        Intent test = new Intent(Intent.ACTION_VIEW);
        test.setType("application/pdf");
    	pm.queryIntentActivities(test,
				PackageManager.MATCH_DEFAULT_ONLY);
        Intent intent = new Intent();         
        intent.setAction(Intent.ACTION_VIEW);        
        Uri uri = Uri.fromFile(file);        
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }
}
