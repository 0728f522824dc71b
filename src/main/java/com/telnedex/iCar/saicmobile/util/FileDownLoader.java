/*
 * Downloads files over HTTP(S) into external storage on AsyncTask worker threads, and reports
 * progress as an integer percentage and completion through the callback interfaces declared at the
 * end. The APK download saves to the storage root. The image download saves under the Icar folder
 * in a subfolder per type. The zip download is handed to ZipDownloadTask, which on success starts
 * UnzipTask, which calls ZipToFile to extract into the type subfolder and delete the archive.
 * getDownLoadPath supplies the Icar folder to each download method; when storage is not mounted,
 * none of them does anything or calls back. ChangeTo1024 separately rescales loose image files in
 * that folder.
 */
package com.telnedex.iCar.saicmobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.telnedex.iCar.RongWeiCar.BaseConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class FileDownLoader {

	/**
	 * Downloads downLoadUrl to the external storage root under apkname. The URL must be https,
	 * because the connection is cast to HttpsURLConnection. The Icar folder is created first, but
	 * this file is not written into it.
	 */
	public static void downLoadApk(final String downLoadUrl,
			final String apkname, final downLoader progress) {
		Log.e("downLoadUrl", downLoadUrl);
		File sdcardPath = getDownLoadPath();
		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();
			}
			final File imageFile = new File(Environment
					.getExternalStorageDirectory().getPath(), apkname);

			new AsyncTask<String, Integer, String>() {

				String name = null;

				// getName and progress are called on the worker thread. onFinish is called on the
				// main thread with the saved path, or with null when a caught exception ended the
				// download.
				@Override
				protected String doInBackground(String... params) {

					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url = new URL(downLoadUrl);
						HttpsURLConnection connection = (HttpsURLConnection) url
								.openConnection();
						SSLContext sslcontext = SSLContext.getInstance("TLS");
						// default trust managers verify the server certificate
						sslcontext.init(null, null, null);
						connection
								.setSSLSocketFactory(sslcontext.getSocketFactory());
						connection.connect();
						is = connection.getInputStream();
						// The path is stored in the shared static BaseConfig.picturePath before
						// any bytes arrive, so it is set even when the download later fails.
						name = imageFile.getPath();
						progress.getName(name);
						Log.e("apkname", "@" + name);
						BaseConfig.picturePath = name;
						fos = new FileOutputStream(
								name);
						byte[] buffer = new byte[256];
						int len = 0;
						int current = 0;
						int last = 0;
						int total = connection.getContentLength();
						len = is.read(buffer, 0, 256);
						while (len != -1) {
							fos.write(buffer, 0, len);
							current += len;
							// A report goes out only when the integer percentage rises, not on
							// every read. Example with total 100000 and full 256-byte reads: 256,
							// 512 and 768 bytes all give 0%, so nothing is sent until 1024 bytes
							// gives 1%. The long casts keep current * 100 from overflowing int
							// once current passes about 21 MB.
							if ((long) current * 100 / total > (long) last * 100 / total) {
								last = current;
								progress.progress((int) ((long) current * 100 / total));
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
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (KeyManagementException e) {
						e.printStackTrace();
					} finally {
						// Closing again in finally covers the exception paths; on success the
						// streams were already closed above.
						FileUtils.closeQuietly(is);
						FileUtils.closeQuietly(fos);
					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					progress.onFinish(result);
				}
			}.execute();
		}

	}

	/**
	 * Starts the zip download-and-extract chain: ZipDownloadTask saves the archive in the Icar
	 * folder, then UnzipTask extracts it into Icar/type. progress receives rising percentages,
	 * then -1 when the download ends, then onFinish only if extraction succeeded.
	 */
	public static void downLoadFile(final String downLoadUrl,
			final String type, final onProgress progress) {
		Log.e("downLoadUrl", downLoadUrl);
		File sdcardPath = getDownLoadPath();
		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();
			}
			final File imageFile = new File(sdcardPath + "/" + type);
			ZipDownloadTask download = new ZipDownloadTask(downLoadUrl,
					sdcardPath, progress, type);
			download.execute();

		}

	}

	/**
	 * Returns the Icar folder on external storage when storage is mounted, and null otherwise. It
	 * does not create the folder, so callers call mkdirs themselves.
	 */
	public static File getDownLoadPath() {
		File sdcardPath = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			sdcardPath = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/Icar");
		}
		return sdcardPath;

	}

	/**
	 * Extracts the archive at path into a sibling folder named type, then deletes the archive.
	 * Entries are enumerated with the ZipInputStream, but their bytes are read through
	 * ZipFile.getInputStream, so both are opened on the same file.
	 */
	public static void ZipToFile(String path, String type)
			throws ZipException, IOException {
		File file = new File(path);
		ZipFile zipFile = new ZipFile(file);
		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(
				file));
		File pFile = new File(file.getParentFile().getPath() + "/" + type);
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		ZipEntry zipEntry;
		String szName = "";

		while ((zipEntry = zipInputStream.getNextEntry()) != null) {
			szName = zipEntry.getName();

			File temp = new File(pFile.getPath() + "/" + szName);
			// Rejects any entry whose canonical path is not inside the target folder. For example,
			// an entry named ../x resolves beside the folder and aborts extraction with
			// ZipException; earlier entries stay extracted and the archive is not deleted. The
			// trailing separator stops a sibling such as type2 from passing the prefix test.
			if (!temp.getCanonicalPath().startsWith(
					pFile.getCanonicalPath() + File.separator)) {
				zipInputStream.close();
				zipFile.close();
				throw new ZipException("Entry outside target directory: "
						+ szName);
			}
			Log.e("zipetry", temp.getPath());
			if (zipEntry.isDirectory()) {
				temp.mkdirs();
				continue;
			}
			// Creates parent folders so a file entry extracts even when no directory entry for it
			// came first.
			temp.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(temp);
			// 通过ZipFile的getInputStream方法拿到具体的ZipEntry的输入流
			InputStream is = zipFile.getInputStream(zipEntry);
			int len = 0;
			byte[] buffer = new byte[1024];
			len = is.read(buffer, 0, 1024);
			while (len != -1) {
				os.write(buffer, 0, len);
				len = is.read(buffer, 0, 1024);
			}
			os.close();
			is.close();
		}
		zipInputStream.close();
		zipFile.close();
		// Reached only after every entry was written, so a failed extraction keeps the archive.
		file.delete();
	}

	/**
	 * Rescales each top-level non-directory file in the Icar folder whose name lacks "zip" to
	 * exactly 1024x1024, ignoring aspect ratio, and overwrites it in place as JPEG at quality 100.
	 * Files that do not decode, or cannot be opened for writing, are skipped. It runs on the
	 * calling thread and calls change.onFinished once at the end, even when nothing was processed.
	 * Files inside subfolders, such as the per-type image folders, are not visited.
	 */
	public static void ChangeTo1024(Change change) {
		File file = FileDownLoader.getDownLoadPath();
		// 无SD卡时下载目录为null，目录不存在时listFiles为null：都当作空目录
		File fs[] = file == null ? null : file.listFiles();
		if (fs == null) {
			fs = new File[0];
		}
		for (int i = 0; i < fs.length; i++) {
			// This is a substring test, so a name such as zipper.png is skipped too.
			if (fs[i].getName().contains("zip") || fs[i].isDirectory()) {

			} else {
				Log.e("I:" + i, fs[i].getPath());
				Bitmap bitmap = BitmapFactory.decodeFile(fs[i].getPath());
				if (bitmap == null) {
					continue;
				}
				Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 1024, 1024,
						true);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(fs[i].getPath());
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}
				bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		change.onFinished();
	}

	/**
	 * Downloads downLoadUrl over HttpURLConnection into Icar/type and names the file after the
	 * URL. onFinish fires on the main thread only on success; a failure gives no completion
	 * callback.
	 */
	public static void downLoadImage(final String downLoadUrl,
			final String type, final onProgress progress) {
		Log.e("downLoadUrl", downLoadUrl);
		final File sdcardPath = getDownLoadPath();
		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();
			}
			final File imageFile = new File(sdcardPath + "/" + type);
			if (!imageFile.exists()) {
				imageFile.mkdirs();
			}
			new AsyncTask<String, Integer, String>() {

				String name = null;

				@Override
				protected String doInBackground(String... params) {

					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url = new URL(downLoadUrl);
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						connection.connect();
						is = connection.getInputStream();
						name = imageFile.getPath()
								+ "/"
								+ downLoadUrl.replace("/", "_").replace(":",
										"");
						Log.e("apkname", "@" + name);
						BaseConfig.picturePath = name;
						Log.e("sdcardPath", name);
						Log.e("fdf", sdcardPath.getPath() + "/"
								+ System.currentTimeMillis() + ".zip");
						fos = new FileOutputStream(
								name);

						byte[] buffer = new byte[256];
						int len = 0;
						int current = 0;
						int last = 0;
						int total = connection.getContentLength();
						len = is.read(buffer, 0, 256);
						while (len != -1) {
							fos.write(buffer, 0, len);
							current += len;
							if ((long) current * 100 / total > (long) last * 100 / total) {
								last = current;
								progress.progress((int) ((long) current * 100 / total));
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
					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						progress.onFinish();
					}
				}
			}.execute();
		}

	}

	/**
	 * Callbacks for downLoadFile and downLoadImage. progress receives a rising percentage from the
	 * worker thread, plus -1 from ZipDownloadTask when a zip download ends. onFinish signals
	 * success on the main thread.
	 */
	public static interface onProgress {
		public void progress(int current);

		public void onFinish();
	}

	/**
	 * Callbacks for downLoadApk: getName receives the target path before the transfer, progress
	 * the rising percentage, and onFinish the path or null.
	 */
	public interface downLoader {
		public void progress(int current);

		public void onFinish(String apkname);

		public void getName(String apkname);
	}

	/**
	 * Completion callback for ChangeTo1024, called once after the scan.
	 */
	public interface Change {
		public void onFinished();
	}
}
