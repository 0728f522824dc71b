/*
 * First stage of a zip download. On a background thread it copies the URL to a .zip named by
 * timestamp in the given folder and reports whole-percent progress. On success it sends -1 and
 * passes itself to a new ZipExtractTask, which reads the saved path from name. On failure it
 * dismisses CustomProgress.dialog if one is shown and makes no further callbacks.
 */
package com.telnedex.iCar.RongWeiCar.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ZipDownloadTask extends AsyncTask<String, Integer, String>{

	/**
	 * Written in doInBackground and read later by ZipExtractTask. Extraction starts only after a
	 * successful copy, so name is set by the time it is read.
	 */
	String name=null;
	private final String downLoadUrl;
	private final File sdcardPath;
	private final FileDownLoader.onProgress progress;
	private final String type;

	ZipDownloadTask(String downLoadUrl,File sdcardPath,FileDownLoader.onProgress progress,String type){
		this.downLoadUrl=downLoadUrl;
		this.sdcardPath=sdcardPath;
		this.progress=progress;
		this.type=type;
	}
	
	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection httpClient = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url;

			url = new URL(downLoadUrl);

			httpClient = (HttpURLConnection) url
					.openConnection();

			httpClient.connect();
			is = httpClient.getInputStream();
			// The millisecond timestamp gives each download its own file name.
			name = sdcardPath.getPath() + "/"
					+ System.currentTimeMillis() + ".zip";
			fos = new FileOutputStream(name);
			Log.e("sdcardPath", sdcardPath.getPath() + "/"
					+ System.currentTimeMillis() + ".zip");
			byte[] buffer = new byte[256];
			int len = 0;
			int length = 0;
			int per = 0;
			int totalLength = httpClient.getContentLength();
			while ((len = is.read(buffer, 0, 256)) != -1) {
				fos.write(buffer, 0, len);
				per += len;
				// 100L promotes the product to long, so per * 100 cannot overflow int. Progress is
				// reported only when the whole percentage goes up.
				if (per * 100L / totalLength > length * 100L
						/ totalLength) {
					length = per;
					progress.progress((int) (per * 100L / totalLength));
				}
			}
			fos.flush();
			is.close();
			fos.close();
			return name;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(is);
			// Disconnecting in finally releases the connection on both success and failure.
			if (httpClient != null) {
				httpClient.disconnect();
			}
		}
		return null;
	};
	
	protected void onPostExecute(String result) {
		if (result == null) {
			if (CustomProgress.dialog != null) {
				CustomProgress.dialog.dismiss();
			}
			return;
		}
		// -1 tells the listener that the download is done before extraction starts.
		progress.progress(-1);
		new ZipExtractTask(this, type,progress).execute();
	};
}
