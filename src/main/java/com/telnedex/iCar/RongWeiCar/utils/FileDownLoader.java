/*
 * Downloads files into the Icar folder on external storage and processes them afterwards.
 * downLoadApk and downLoadImage each run an inline AsyncTask that copies the response to disk in
 * 256-byte chunks and reports whole-percent progress and completion on the UI thread. downLoadFile
 * hands its work to ZipDownloadTask, which then starts ZipExtractTask to run ZipToFile. The three
 * download methods do nothing, and call no callback, when storage is not mounted.
 */
package com.telnedex.iCar.RongWeiCar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.saicmobile.util.FileUtils;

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
	 * Saves to apkname in the root of external storage, while still creating the Icar folder. The
	 * path goes to getName and BaseConfig.picturePath before any bytes are written. onFinish gets
	 * the path on success, or null after a caught URL, I/O or TLS failure.
	 */
	public static void downLoadApk(final String downLoadUrl, String apkname,
			final downLoader progress) {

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

				@Override
				protected String doInBackground(String... params) {
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url;

						url = new URL(downLoadUrl);

						// Precondition: downLoadUrl must be https, because the connection is cast
						// to HttpsURLConnection.
						HttpsURLConnection httpClient = (HttpsURLConnection) url
								.openConnection();
						// 创建SSLContext对象，使用系统默认的信任管理器初始化
						SSLContext sslContext = SSLContext.getInstance("TLS");
						sslContext.init(null, null, null);

						// 设置httpsURLConnection的套接字工厂,也就是SSLSocket
						httpClient.setSSLSocketFactory(sslContext
								.getSocketFactory());
						httpClient.connect();
						is = httpClient.getInputStream();
						name = imageFile.getPath();
						progress.getName(name);
						Log.e("apkname", "@" + name);
						BaseConfig.picturePath = name;
						fos = new FileOutputStream(name);
						byte[] buffer = new byte[256];
						int len = 0;
						int length = 0;
						int per = 0;
						int totalLength = httpClient.getContentLength();
						while ((len = is.read(buffer, 0, 256)) != -1) {
							fos.write(buffer, 0, len);
							per += len;
							// Progress is reported only when the whole percentage rises. With
							// totalLength 1000, the first 256 bytes give 25 against 0, so 25 is
							// reported. The long casts stop per * 100 from overflowing int for
							// files larger than about 21 MB.
							if ((long) per * 100 / totalLength > (long) length * 100
									/ totalLength) {
								length = per;
								progress.progress((int) ((long) per * 100 / totalLength));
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
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (KeyManagementException e) {
						e.printStackTrace();
					} finally {
						FileUtils.closeQuietly(is);
						FileUtils.closeQuietly(fos);
					}

					return null;
				};

				protected void onPostExecute(String result) {
					progress.onFinish(result);
				};
			}.execute();
		}
	}

	/**
	 * Only starts the work. The archive is saved under Icar and unpacked into a subfolder named
	 * type. The listener then receives percentages, then -1, then onFinish.
	 */
	public static void downLoadFile(final String downLoadUrl, final String type,
			final onProgress progress) {

		Log.e("downLoadUrl", downLoadUrl);
		File sdcardPath = getDownLoadPath();

		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();
			}
			File imageFile = new File(sdcardPath + "/" + type + "");
			new ZipDownloadTask(downLoadUrl, sdcardPath, progress, type)
					.execute();
		}
	}

	/**
	 * Returns the Icar folder when media is mounted, otherwise null. It does not create the
	 * folder, so callers call mkdirs themselves.
	 */
	public static File getDownLoadPath() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? new File(Environment
				.getExternalStorageDirectory().getPath() + "/Icar") : null;
	}

	/**
	 * Enumerates entries through the ZipInputStream but reads their bytes through the ZipFile.
	 * Each entry is written to a folder named type beside the archive as the entry name plus .png,
	 * and the archive is deleted afterwards. Example: 123.zip with type car turns entry a into
	 * car/a.png.
	 */
	public static void ZipToFile(String path, String type) throws ZipException,
			IOException {
		File file = new File(path);

		ZipFile zipFile = new ZipFile(file);
		ZipInputStream z = new ZipInputStream(new FileInputStream(file));
		File pFile = new File(file.getParentFile().getPath() + "/" + type);
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		File temp;
		OutputStream os;
		InputStream is;
		String fileName;

		for (ZipEntry zipEntry = z.getNextEntry(); (zipEntry != null); zipEntry = z
				.getNextEntry()) {
			fileName = zipEntry.getName();
			temp = new File(pFile.getPath() + "/" + fileName + ".png");
			Log.e("zipetry", temp.getPath());
			// Skip entries that would be written outside the target directory
			if (!temp.getCanonicalPath().startsWith(
					pFile.getCanonicalPath() + File.separator)) {
				// An entry named ../x resolves to the Icar folder itself, not inside car, so it is
				// skipped. The trailing separator also keeps a sibling folder such as car2 from
				// matching.
				continue;
			}

			os = new FileOutputStream(temp);

			is = zipFile.getInputStream(zipEntry);
			int len = 0;
			byte[] buffer = new byte[30 * 1024];
			while ((len = is.read(buffer, 0, 30 * 1024)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();

		}
		z.close();
		zipFile.close();
		file.delete();
	}

	/**
	 * Scans only the top level of the download folder. Names containing zip and files that do not
	 * decode as bitmaps are skipped. Every other image is stretched to 1024 by 1024 and
	 * overwritten in place as JPEG at quality 100. onFinished runs synchronously at the end, even
	 * when nothing was converted.
	 */
	public static void ChangeTo1024(Change change) {
		Bitmap bitmap, newBitMap;
		FileOutputStream fos = null;
		File file = getDownLoadPath();
		// 无SD卡时下载目录为null，目录不存在时listFiles为null：都当作空目录
		File[] fs = file == null ? null : file.listFiles();
		if (fs == null) {
			fs = new File[0];
		}
		for (int i = 0; i < fs.length; i++) {
			if (!fs[i].getName().contains("zip")) {
				Log.e("I:" + i, fs[i].getPath());
				bitmap = null;
				bitmap = BitmapFactory.decodeFile(fs[i].getPath());
				if (bitmap == null) {
					continue;
				}
				newBitMap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
				fos = null;
				try {
					fos = new FileOutputStream(fs[i].getPath());
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				newBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
		}
		change.onFinished();
	}

	public static void downLoadImage(final String downLoadUrl,
			final String type, final onProgress progress) {

		Log.e("downLoadUrl", downLoadUrl);
		final File sdcardPath = getDownLoadPath();

		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();
			}
			final File imageFile = new File(sdcardPath + "/" + type + "");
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
						URL url;

						url = new URL(downLoadUrl);

						HttpURLConnection httpClient = (HttpURLConnection) url
								.openConnection();

						httpClient.connect();
						is = httpClient.getInputStream();
						name = imageFile.getPath()
								+ "/"
								+ downLoadUrl.replace("/", "_").replace(":", "");
						Log.e("sdcardPath", name);
						Log.e("fdf", sdcardPath.getPath() + "/"
								+ System.currentTimeMillis() + ".zip");
						fos = new FileOutputStream(name);
						byte[] buffer = new byte[256];
						int len = 0;
						int length = 0;
						int per = 0;
						int totalLength = httpClient.getContentLength();
						while ((len = is.read(buffer, 0, 256)) != -1) {
							fos.write(buffer, 0, len);
							per += len;
							if ((long) per * 100 / totalLength > (long) length * 100
									/ totalLength) {
								length = per;
								progress.progress((int) ((long) per * 100 / totalLength));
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
						FileUtils.closeQuietly(is);
						FileUtils.closeQuietly(fos);
					}

					return null;
				};

				protected void onPostExecute(String result) {
					if (result != null) {
						progress.onFinish();
					}
				};
			}.execute();
		}
	}

	/**
	 * percent is a whole percentage during a download. ZipDownloadTask also sends -1 once the
	 * archive is saved and extraction begins.
	 */
	public interface onProgress {
		void progress(int percent);

		void onFinish();
	}

	public interface downLoader {
		void progress(int percent);

		void getName(String name);

		void onFinish(String name);
	}

	public interface Change {
		void onFinished();
	}

}
