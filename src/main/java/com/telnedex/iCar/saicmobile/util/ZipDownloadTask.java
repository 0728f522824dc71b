/*
 * Downloads a zip archive into the Icar folder under a timestamp name, reports percentage
 * progress, and on success chains an UnzipTask. name is package-visible shared state: it is set
 * before the transfer starts, and UnzipTask reads it to find the archive.
 */
package com.telnedex.iCar.saicmobile.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ZipDownloadTask extends AsyncTask<String, Integer, String> {
	String name = null;

	private final String downLoadUrl;

	private final File sdcardPath;
	private final FileDownLoader.onProgress progress;
	private final String type;

	ZipDownloadTask(final String downLoadUrl, File sdcardPath,
			final FileDownLoader.onProgress progress, String type) {
		this.downLoadUrl = downLoadUrl;
		this.sdcardPath = sdcardPath;
		this.progress = progress;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... params) {

		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downLoadUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			is = connection.getInputStream();
			// The millisecond timestamp keeps successive downloads from overwriting each other,
			// unless two start in the same millisecond.
			name = sdcardPath.getPath() + "/" + System.currentTimeMillis()
					+ ".zip";

			fos = new FileOutputStream(name);
			Log.e("sdcardPath",sdcardPath.getPath() + "/" + System.currentTimeMillis()
			+ ".zip");
			byte[] buffer = new byte[256];
			int len = 0;
			int current = 0;
			int last = 0;
			int total = connection.getContentLength();
			len = is.read(buffer, 0, 256);
			while (len != -1) {
				fos.write(buffer, 0, len);
				current += len;
				// The 100L literal promotes the arithmetic to long, so current * 100 cannot
				// overflow int. A report goes out only when the integer percentage rises.
				if (current * 100L / total > last * 100L / total) {
					last = current;
					progress.progress((int) (current * 100L / total));
				}
				len = is.read(buffer, 0, 256);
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
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(fos);
			// Disconnecting in finally releases the connection on both success and failure.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// -1 is sent on every outcome to tell the listener the download phase has ended;
		// extraction follows only when a file was saved.
		progress.progress(-1);
		if (result == null) {
			return;
		}
		UnzipTask unzip = new UnzipTask(this, type, progress);
		unzip.execute();

	}
}
