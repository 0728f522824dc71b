/*
 * Second stage of a zip download. On a background thread it runs FileDownLoader.ZipToFile on the
 * archive path that the finished ZipDownloadTask stored in name, which unpacks into the type
 * folder and deletes the archive. Success calls onFinish, while a zip or I/O failure instead
 * dismisses CustomProgress.dialog if one is shown.
 */
package com.telnedex.iCar.RongWeiCar.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.zip.ZipException;

class ZipExtractTask extends AsyncTask<String, String, String>{
	
	final ZipDownloadTask downloadTask;
	private final String type;
	private final FileDownLoader.onProgress progress;

	ZipExtractTask(ZipDownloadTask ZipDownloadTask,String type,FileDownLoader.onProgress progress){
		this.downloadTask=ZipDownloadTask;
		this.type=type;
		this.progress=progress;
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {
			
			FileDownLoader.ZipToFile(downloadTask.name,type);
			return downloadTask.name;
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	protected void onPostExecute(String result) {
		if (result == null) {
			if (CustomProgress.dialog != null) {
				CustomProgress.dialog.dismiss();
			}
			return;
		}
		progress.onFinish();
	}
}
