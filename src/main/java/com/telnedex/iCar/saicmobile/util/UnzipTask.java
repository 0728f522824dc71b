/*
 * Extracts the archive that ZipDownloadTask saved, finding its path in download.name, into the
 * type subfolder on a worker thread. It then calls progress.onFinish on the main thread, but only
 * if extraction did not throw.
 */
package com.telnedex.iCar.saicmobile.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.zip.ZipException;

class UnzipTask extends AsyncTask<String, String, String> {

	final ZipDownloadTask download;
	private final String type;
	private final FileDownLoader.onProgress progress;

	UnzipTask(final ZipDownloadTask download, String type,
			final FileDownLoader.onProgress progress) {
		this.download = download;
		this.type = type;
		this.progress = progress;
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			FileDownLoader.ZipToFile(download.name, type);
			// An empty string marks success; null marks failure, which gets no callback.
			return "";
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			progress.onFinish();
		}
	}
}
