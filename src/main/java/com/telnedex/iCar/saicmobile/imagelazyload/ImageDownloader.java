package com.telnedex.iCar.saicmobile.imagelazyload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image for an ImageView: from memory, from the file cache (folder cachePath of the
 * app's files, "ImgCache" when empty), else from the network in the background, keeping it in
 * both. The callback runs on the UI thread with the bitmap (null when it could not be had), the
 * url, and the view when its tag is still that url (else null: the view was given another image
 * meanwhile).
 */
public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);

	public void imageDownload(String url, ImageView imageView, String cachePath, Activity activity,
			OnImageDownload download) {
		imageDownload(TAG, url, imageView, cachePath, activity, download);
	}

	/** The same, with the caller's name for the log. */
	public void imageDownload(String tag, String url, ImageView imageView, String cachePath,
			Activity activity, OnImageDownload download) {
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			download.onDownloadSucc(bitmap, url, viewFor(url, imageView));
			return;
		}
		String folder = FileUtils.getSaveImgPath(activity, cachePath == null || cachePath.length() == 0
				? "ImgCache" : cachePath);
		new LoadTask(tag, url, imageView, new File(folder, Integer.toHexString(url.hashCode())), download)
				.execute();
	}

	private static ImageView viewFor(String url, ImageView imageView) {
		return imageView != null && url.equals(imageView.getTag()) ? imageView : null;
	}

	private static class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String tag;
		private final String url;
		private final ImageView imageView;
		private final File file;
		private final OnImageDownload download;

		LoadTask(String tag, String url, ImageView imageView, File file, OnImageDownload download) {
			this.tag = tag;
			this.url = url;
			this.imageView = imageView;
			this.file = file;
			this.download = download;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				if (!file.exists()) {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						return null;
					}
					File part = new File(file.getPath() + ".part");
					try {
						InputStream in = conn.getInputStream();
						try {
							OutputStream out = new FileOutputStream(part);
							try {
								byte[] buffer = new byte[8192];
								for (int n; (n = in.read(buffer)) != -1;) {
									out.write(buffer, 0, n);
								}
							} finally {
								out.close();
							}
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					part.renameTo(file);
				}
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null) {
					file.delete();
				}
				return bitmap;
			} catch (Exception e) {
				Log.e(tag, "image not loaded: " + url, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				memory.put(url, bitmap);
			}
			download.onDownloadSucc(bitmap, url, viewFor(url, imageView));
		}
	}
}
