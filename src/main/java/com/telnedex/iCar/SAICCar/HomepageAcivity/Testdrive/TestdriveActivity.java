/*
 * Collects a test-drive visitor's name, phone number, chosen car model and a photo, then submits
 * them and offers to print the result. The radio group keeps the single chosen model in strings.
 * The camera button writes a photo to a timestamped file whose Uri survives activity recreation,
 * and onActivityResult shows the photo and starts the postFile task, whose background upload
 * stores the parsed reply in res. The confirm button validates the fields and calls PostTry, which
 * will not proceed until res is set, so the upload must finish first. PostTry's reply is handed to
 * the main thread to show dialog, which downloads an image of the returned document and then opens
 * the printer screen.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Testdrive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.Testdrive.TestdrivePrinter;
import com.telnedex.iCar.RongWeiCar.model.ResPostCustomer;
import com.telnedex.iCar.RongWeiCar.model.ResPostTry;
import com.telnedex.iCar.RongWeiCar.utils.CustomProgress;
import com.telnedex.iCar.RongWeiCar.utils.FileDownLoader;
import com.telnedex.iCar.RongWeiCar.utils.MyProgressBar;
import com.telnedex.iCar.SAICCar.BaseActivity;
import com.telnedex.iCar.SAICCar.ICar.ICar.ReqPostCustomer;
import com.telnedex.iCar.SAICCar.ICar.ICar.ReqPrint;
import com.telnedex.iCar.SAICCar.ICar.ICar.ResIssueFile;
import com.telnedex.iCar.SAICCar.Json.BasePacket;
import com.telnedex.iCar.SAICCar.Json.BasicController;
import com.telnedex.iCar.SAICCar.Json.GetJson;
import com.telnedex.iCar.SAICCar.model.ReqPostTry;
import com.telnedex.iCar.SAICCar.utils.Writer;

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
import org.apache.http.protocol.HTTP;

public class TestdriveActivity extends BaseActivity implements
		android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView img_cancle;
	private RadioGroup mRadioGroup;
	private RadioButton cb_MG_GT, cb_MG3, cb_MG5, cb_MG6, cb_MG_GS;
	private TextView tv_computing_title, tv_camera_driver;
	private EditText et_TestDrive_name, et_TestDrive_phone;
	/**
	 * Chosen model names; onCheckedChanged clears the list before adding, so it holds at most one
	 * entry, and an empty list means no model has been picked yet.
	 */
	private List<String> strings = new ArrayList<String>();
	/**
	 * Matched in onActivityResult to recognise the camera's reply among other activity results.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int MEDIA_TYPE_IMAGE = 1;
	private ImageView img_camera_pcture;
	private StringBuffer sb;
	/**
	 * Target file for the camera. It is saved in onSaveInstanceState and restored in onCreate,
	 * because onActivityResult reads its path after the camera returns, possibly into a recreated
	 * activity.
	 */
	private Uri fileUri;
	/**
	 * Upload reply, set by post() on the background thread; PostTry treats null as "no photo
	 * uploaded yet" and stops.
	 */
	private ResPostCustomer res = null;
	private Button btn_customer_sure;
	private Gson gson = new Gson();
	/**
	 * Created on the main thread with the activity, so runnables posted here from network
	 * callbacks run on the main thread.
	 */
	private Handler handler2 = new Handler();
	/**
	 * Download progress dialog: taken from CustomProgress.dialog right after it is shown, updated
	 * by setProgressBarView and dismissed in onFinish.
	 */
	CustomProgress view2 = null;
	private MyProgressBar myProgressBar;
	private ImageView spinnerImageView;
	private TextView message;
	private Handler handler = new Handler();
	/**
	 * Created lazily by onStartLoadingDialog and reused on later uploads.
	 */
	private ProgressDialog baseProgressDialog;
	/**
	 * Copy of the uploaded file's object id, taken from the upload reply in post().
	 */
	private String certId = null;
	private String newName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icar_activity_homepage_testdrive);
		init();
		// Restores the camera target when the activity was destroyed while the camera app was in
		// front.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("fileUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the camera target so the path is still known when the result arrives.
		outState.putParcelable("fileUri", fileUri);
	}

	private void init() {
		et_TestDrive_name = (EditText) findViewById(R.id.et_TestDrive_name);
		et_TestDrive_phone = (EditText) findViewById(R.id.et_TestDrive_phone);
		cb_MG_GT = (RadioButton) findViewById(R.id.cb_MG_GT);
		cb_MG3 = (RadioButton) findViewById(R.id.cb_MG3);
		cb_MG5 = (RadioButton) findViewById(R.id.cb_MG5);
		cb_MG6 = (RadioButton) findViewById(R.id.cb_MG6);
		cb_MG_GS = (RadioButton) findViewById(R.id.cb_MG_GS);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		// The activity itself receives selection changes and keeps strings in step with the
		// checked button.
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_customer_sure:
			// Trimmed phone text; its length drives the validation below.
			String phoneNumber = et_TestDrive_phone.getText().toString().trim();

			Log.e("1", "#" + (et_TestDrive_name.getText() == null));

			Log.e("2", "#" + et_TestDrive_phone.getText());
			Log.e("3", "#" + phoneNumber.length());
			// Rejects an empty trimmed name or a phone shorter than 11 characters. For example, a
			// 10-character number is rejected and an 11-character one passes; only the length is
			// checked, not whether the characters are digits.
			if (et_TestDrive_name.getText().toString().trim().length() == 0
					|| et_TestDrive_phone.getText() == null
					|| phoneNumber.length() < 11) {

				// A general toast is shown first, followed by one naming the specific field at
				// fault.
				Toast.makeText(this, "\u4fe1\u606f\u4e0d\u5b8c\u5168\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165",
						Toast.LENGTH_SHORT).show();
				if (et_TestDrive_name.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a",
							Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11 || phoneNumber == null) {
					Toast.makeText(this, "\u53f7\u7801\u683c\u5f0f\u4e0d\u5bf9\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165",
							Toast.LENGTH_SHORT).show();
					if (phoneNumber == null) {
						Toast.makeText(this, "\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a",
								Toast.LENGTH_SHORT).show();

					}
				}

			} else {
				// Joins the chosen models into sb, each followed by a comma.
				if (strings != null) {
					sb = new StringBuffer();
					for (int i = 0; i < strings.size(); i++) {
						sb.append(strings.get(i) + ",");
					}
				}
				// no car model chosen yet: nothing to send
				if (!strings.isEmpty()) {
					// Only the first entry is sent; with single selection it is the only one.
					PostTry(strings.get(0));
				}
			}

			break;
		case R.id.tv_camera_driver:
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The file path is fixed before launching the camera so the full image lands at a
			// known place; a null Uri means the directory could not be made, and the camera is not
			// launched.
			fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			if (fileUri == null) {
				break;
			}
			Log.e("TestDriver", "fileUri is exist---->" + fileUri);
			// With EXTRA_OUTPUT set, the camera writes the full-size image to fileUri.
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			break;

		case R.id.img_cancle:
			finish();
			break;
		}

	}

	/** Create a file Uri for saving an image */
	private static Uri getOutputMediaFileUri(int type) {
		File mediaFile = getOutputMediaFile(type);
		// A null File from getOutputMediaFile becomes a null Uri, which onClick uses to skip the
		// capture.
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/** Create a File for saving an image */
	private static File getOutputMediaFile(int type) {
		File file = null;
		File mediaStorageDir = null;
		try {
			// Photos go in a subfolder of the shared public Pictures directory.
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ICarDriverPicture");
			Log.e("TestDriver", "Successfully created mediaStorageDir: " + mediaStorageDir);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TestDriver", "Error in Creating mediaStorageDir: " + mediaStorageDir);
		}

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A failed mkdirs returns null so the caller does not start the camera with an
			// unusable target.
			if (!mediaStorageDir.mkdirs()) {
				Log.e("TestDriver", "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// Only the image type is supported; any other type yields null.
		if (type == MEDIA_TYPE_IMAGE) {

			file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
					+ timeStamp + ".jpg");

		} else {
			return null;
		}

		return file;
	}

	/** Shows the captured photo and uploads it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored, and a cancelled capture (result not RESULT_OK) leaves
		// the screen unchanged.
		if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
			Log.e("TestDriver", "CAPTURE_IMAGE");
			if (RESULT_OK == resultCode) {
				Log.e("TestDriver", "RESULT_OK");
				// Check if the result includes a thumbnail Bitmap
				if (data != null) {
					Log.e("TestDriver",
							"data is NOT null, file on default position.");
					Log.e("TestDriver", "Image saved to:\n" + data.getData());
					if (data.hasExtra("data")) {
						Bitmap thumbnail = (Bitmap) data.getParcelableExtra("data");
						img_camera_pcture.setImageBitmap(thumbnail);
						
						img_camera_pcture.setVisibility(View.VISIBLE);
						tv_camera_driver.setVisibility(View.INVISIBLE);
					}
					// Uploads the full file at fileUri, not the thumbnail.
					new postFile().execute(new File(fileUri.getPath()));
				} else {
					Log.e("TestDriver",
							"data IS null, file saved on target position.");

					// compress the picture first.
					int targetW = img_camera_pcture.getWidth();
					int targetH = img_camera_pcture.getHeight();

					// Get the dimensions of the bitmap
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					// Bounds-only decoding fills outWidth and outHeight without allocating pixel
					// memory.
					bmOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(fileUri.getPath(), bmOptions);
					int photoW = bmOptions.outWidth;
					int photoH = bmOptions.outHeight;
					// With integer division, a 3264x2448 photo and an 816x612 view give min(4, 4)
					// = 4, so the decoder keeps every fourth pixel and yields about 816x612.
					int scaleFactor = Math.min(photoW / targetW, photoH
							/ targetH);

					// Decode the image file into a Bitmap sized to fill the
					// view
					bmOptions.inJustDecodeBounds = false;
					bmOptions.inSampleSize = scaleFactor;
					// Lets the system reclaim the bitmap's pixel memory on older Android versions.
					bmOptions.inPurgeable = true;
					Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
							bmOptions);
					File photoFile = new File(fileUri.getPath());
					// Uploads the original file, not the scaled bitmap shown below.
					new postFile().execute(new File(photoFile.getPath()));
					img_camera_pcture.setImageBitmap(bitmap);
					
					img_camera_pcture.setVisibility(View.VISIBLE);
					tv_camera_driver.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	/**
	 * Sends a print request.
	 */
	private void Login(String url) {

		ReqPrint req = new ReqPrint();
		req.setCmd("Print");
		req.setUrl("https://icar.example//icarapp/icar/dw/11912");

		ArrayList<ResIssueFile> result = new ArrayList<ResIssueFile>();
		ResIssueFile resIssueFile = new ResIssueFile();

		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(this, "http://icar.example:8080/icarapp/icar", req,
				null, null, false,
				new GetJson.JsonState<ArrayList<ResIssueFile>>() {
					@Override
					public void onResult(String obj, String url) {
						Writer.Say("login", url);
					}

					@Override
					public void onSuccess(String json,
							ArrayList<ResIssueFile> o) {
						Log.e("onSuccess", json);

					}

					@Override
					public void onError(String error) {
						Log.e("onError", error);
					}
				}).execute();

	}

	/**
	 * Sends customer data.
	 */
	private void PostCustomer() {
		ReqPostCustomer req = new ReqPostCustomer();
		{

			req.setCmd("PostCustomer");
			req.setDate_of_in("2015-05-29");
			req.setFlag("0");
			ArrayList<Long> arr = new ArrayList<Long>();
			arr.add(Long.valueOf("550"));
			arr.add(Long.valueOf("350"));
			req.setVehicle_models(arr);
			req.setCellphone("123456789");
			req.setGender("\u7537");
			req.setName("tester");
			req.setAccount("demo_account");
			req.setCars(arr);
		}
		ArrayList<ResIssueFile> result = new ArrayList<ResIssueFile>();
		ResIssueFile resIssueFile = new ResIssueFile();

		new GetJson<ArrayList<ResIssueFile>, ResIssueFile>(this, "http://icar.example:8080/icarapp/icar", req,
				null, null, false,
				new GetJson.JsonState<ArrayList<ResIssueFile>>() {
					@Override
					public void onResult(String obj, String url) {
						Writer.Say("login", url);
					}

					@Override
					public void onSuccess(String json,
							ArrayList<ResIssueFile> o) {
						Log.e("onSuccess", json);

					}

					@Override
					public void onError(String error) {
						Log.e("onError", error);
					}
				}).execute();

	}

	/**
	 * Sends the test drive request and gets the pdf address.
	 */
	private void PostTry(String car_model) {

		// The photo upload must have completed and set res; otherwise a toast is shown and nothing
		// is sent.
		if (res == null) {
			Toast.makeText(this, "\u8bf7\u5148\u4e0a\u4f20\u8bc1\u4ef6\u7167\u7247", Toast.LENGTH_SHORT).show();
			return;
		}
		if (res != null) {
			ReqPostTry req = new ReqPostTry();
			{
				req.setCmd("PostTry");
				req.setVehicle_model(car_model);
				// The object id returned by the upload ties this request to the uploaded photo.
				req.setCertId(res.getBinObjectId());
				req.setCellphone(et_TestDrive_phone.getText().toString());
				req.setName(et_TestDrive_name.getText().toString());
			}

			// The reply is handled in onResult; onSuccess and onError do nothing.
			new GetJson<ResPostTry, ResPostTry>(this, "https://icar.example/icarapp/icar", req, null, null,
					false, new GetJson.JsonState<ResPostTry>() {
						@Override
						public void onResult(String obj, String url) {
							Writer.Say("login", obj);
							// BasicController unwraps the packet, and its payload is re-serialized
							// and parsed by Gson into ResPostTry. This local res shadows the
							// upload reply field.
							BasePacket bp = BasicController.execute(obj,
									null);
							final ResPostTry res = gson.fromJson(bp
									.getPayload().toString(),
									ResPostTry.class);

							// The dialog is built through handler2 so it runs on the main thread,
							// which created that handler.
							handler2.post(new Runnable() {
								public void run() {
									dialog(res);
								};
							});

						}

						@Override
						public void onSuccess(String json, ResPostTry o) {

						}

						@Override
						public void onError(String error) {
						}
					}).execute();

		}

	}

	/**
	 * Uploads the picture.
	 */
	public String post(File file) throws ClientProtocolException, IOException {
		Log.e("post", file.getName());
		// A new client is created for each upload and shut down in the finally block.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost("http://icar.example:8080/icarapp/icar/up");
		FileBody file2 = new FileBody(file);
		MultipartEntity mpEntity = new MultipartEntity();
		// The file goes in a multipart part named "file".
		mpEntity.addPart("file", file2);
		post.setEntity(mpEntity);
		InputStream is = null;
		BufferedReader br = null;
		try {
			HttpResponse response = httpclient.execute(post);
			is = response.getEntity().getContent();

			// The reply is read as ISO-8859-1, and its lines are concatenated without separators
			// before parsing.
			br = new BufferedReader(new InputStreamReader(is,
					HTTP.ISO_8859_1));
			Log.e("ooooooooooooooooooooooooooooooooo", "dsddsdsd" + br.toString());
			String line;
			StringBuffer sb = new StringBuffer();

			while ((line = br.readLine()) != null) {
				Writer.Say("@", "" + line);
				sb.append(line + "");
			}
			Log.e("sb.toString()", "sb.toString()" + sb.toString());
			// Side effect relied on by PostTry: the reply is parsed into the res field, which
			// unlocks the test-drive request. This runs on the postFile background thread.
			res = gson.fromJson(sb.toString(), ResPostCustomer.class);
			certId = res.getBinObjectId();
			return sb.toString();
		} finally {
			try {
				// Closing the reader also closes the wrapped stream, so the stream is closed
				// directly only when the reader was never made. The inner finally shuts the client
				// down even if closing throws.
				if (br != null) {
					br.close();
				} else if (is != null) {
					is.close();
				}
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}

	}

	/**
	 * Asks whether to print, then downloads the document and opens the printer screen.
	 */
	public void dialog(final ResPostTry res) {
		// The negative button only closes the dialog; the positive button starts the download.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u63d0\u793a");
		builder.setMessage("\u662f\u5426\u6253\u5370\uff1f");
		builder.setNegativeButton("\u53d6\u6d88",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton("\u786e\u5b9a",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Dialog dialog2 = builder.show();
						dialog2.dismiss();
						CustomProgress.show(
								TestdriveActivity.this, "\u6b63\u5728\u4e0b\u8f7d\u2026\u2026", false, null);
						// CustomProgress keeps the dialog it just showed in a static field; it is
						// captured here for progress updates and dismissal.
						view2 = CustomProgress.dialog;
						// The query suffix asks the server for an image rendering of the document,
						// saved under a millisecond-timestamp .jpg name.
						FileDownLoader.downLoadApk(res.getPdfUrl()+"?type=pdf2image",
								System.currentTimeMillis() + ".jpg",
								new FileDownLoader.downLoader() {

									@Override
									public void progress(final int progress) {
										Writer.Say("", "@" + progress);
										// Progress may arrive off the main thread, so view updates
										// are posted through handler.
										handler.post(new Runnable() {
											@Override
											public void run() {

												setProgressBarView(view2,
														progress,
														"\u6b63\u5728\u52a0\u8f7d\u2026\u2026");
											}
										});
									}

									@Override
									public void onFinish(String path) {
										// The dialog is dismissed before the null check so it
										// closes on a failed download too; a null path opens no
										// printer screen.
										view2.dismiss();
										if (path == null) {
											return;
										}
										Log.e("TAG", "\u6267\u884c\u4e86\u2026\u2026");
										 Intent intent = new
										 Intent(getApplicationContext(),
										 TestdrivePrinter.class);
										 // The printer screen receives the document URL, not the
										 // local file path.
										 intent.putExtra("url",res.getPdfUrl() );
										 startActivity(intent);

									}

									@Override
									public void getName(String name) {
										// Records the downloaded file's name reported by the
										// downloader.
										newName = name;
									}
								
								});
	}
					
				});

		builder.create().show();
	}

	public void onStartLoadingDialog(String message) {
		// The dialog is created once; later calls re-show the same instance if it is hidden.
		if (baseProgressDialog == null) {
			baseProgressDialog = ProgressDialog.show(this, null, message,
					true, false);
		}
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!baseProgressDialog.isShowing()) {
			baseProgressDialog.show();
		}
	}

	public void onStopLoadingDialog() {
		// Safe to call when no dialog was ever created or it is already hidden.
		if (baseProgressDialog != null && baseProgressDialog.isShowing()) {
			baseProgressDialog.dismiss();
		}
	}

	private void setProgressBarView(CustomProgress view, int progress,
			String msg) {
		// Each call switches the dialog from its spinner to the determinate bar and sets progress
		// and text.
		myProgressBar = (MyProgressBar) view.findViewById(R.id.myprogressBar);
		spinnerImageView = (ImageView) view.findViewById(R.id.spinnerImageView);
		message = (TextView) view.findViewById(R.id.message);
		spinnerImageView.setVisibility(View.GONE);
		myProgressBar.setVisibility(View.VISIBLE);
		myProgressBar.setProgress(progress);
		message.setText(msg);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing before adding keeps at most one model, matching the radio group's single
		// choice.
		strings.clear();
		switch (checkedId) {
		case R.id.cb_MG_GT:
			strings.add("MG GT");
			break;
		case R.id.cb_MG3:
			strings.add("MG3");
			break;
		case R.id.cb_MG5:
			strings.add("MG5");
			break;
		case R.id.cb_MG_GS:
			strings.add("MG GS");
			break;
		case R.id.cb_MG6:
			strings.add("MG6");
			break;
		// An unknown id leaves the list empty, so confirming sends nothing.
		default:
			break;
		}

	}

	/**
	 * onPreExecute shows the loading dialog on the main thread, doInBackground uploads via post(),
	 * and onPostExecute hides the dialog and shows a toast when the result is null.
	 */
	class postFile extends AsyncTask<File, Integer, String> {
		@Override
		protected void onPreExecute() {
			onStartLoadingDialog("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247...");

		}

		@Override
		protected String doInBackground(File... file) {
			try {
				// Only the first file passed to execute is uploaded.
				return post(file[0]);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null tells onPostExecute the upload failed, and res keeps its previous value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			onStopLoadingDialog();
			if (result == null) {
				Toast.makeText(TestdriveActivity.this, "\u4e0a\u4f20\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
