/*
 * Downloads files over HTTP into an "Icar" folder on external storage, reports percent progress
 * through onProgress, and unpacks downloaded zips into a named subfolder. downLoadFile streams the
 * response to a timestamped .zip on one AsyncTask. On success it reports -1 and runs a second task
 * that calls ZipToFile, and onFinish fires only if unzipping also succeeds. downLoadImage saves
 * the response straight into the subfolder. ChangeTo1024 rewrites loose images in the folder as
 * 1024x1024 JPEGs, then calls Change. All of these go through getDownLoadPath, which is null
 * without mounted storage; in that case the download methods return without starting any task or
 * calling back.
 */
package com.telnedex.iCar.SAICCar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileDownLoader {
	/**
	 * 下载文件
	 * @param downLoadUrl
	 */
	public static void downLoadFile(final String downLoadUrl, final String type,final onProgress progress) {
		Log.e("downLoadUrl", downLoadUrl);
		final File sdcardPath = getDownLoadPath();
		// Without external storage no task starts and no callback of progress is ever made.
		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();// 如果不存在的话
			}
			File file = new File(sdcardPath + "/" +type);
			new AsyncTask<String, Integer, String>() {
				// Path of the saved zip, set on the background thread and read later by the unzip
				// task, so the two tasks share it through this field.
				String name = null;

				@Override
				protected String doInBackground(String... params) {
					URL url = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						url = new URL(downLoadUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						// 下载文件
						is = conn.getInputStream();
						// The zip gets a timestamped name in the download root, not in the type
						// subfolder; ZipToFile later extracts into the subfolder beside it.
						name=sdcardPath.getPath() + "/" +System.currentTimeMillis() + ".zip";
						fos = new FileOutputStream(name);
						Log.e("sdcardPath", sdcardPath.getPath() + "/" +System.currentTimeMillis() +".zip");
						// 缓存
						byte buf[] = new byte[256];
						int total = conn.getContentLength();
						int current = 0;
						int last = 0;
						do {
							// 循环读取
							int numread = is.read(buf, 0, buf.length);
							if (numread == -1) {
								break;
							}
							fos.write(buf, 0, numread);
							current+=numread;
							// Only a rise in the whole percentage is reported: with total 1000,
							// reading 256 bytes gives 25 > 0 and reports 25; the next read gives
							// 51. The long casts keep current*100 from overflowing int once more
							// than about 21 MB has been read.
							if ((long) current * 100 / total > (long) last * 100 / total) {
								last=current;
								progress.progress((int) ((long) current * 100 / total));
							}
						} while (true);
						// The explicit closes cover the normal path; the finally block closes both
						// streams again quietly when an exception skips them.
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
					// Null tells onPostExecute that the download failed.
					return null;
				}
				// Runs on the main thread after doInBackground returns, so touching the dialog
				// here is allowed.
				protected void onPostExecute(String result) {
					if (result == null) {
						// 下载失败：关闭进度框，不解压
						if (CustomProgress.dialog != null) {
							CustomProgress.dialog.dismiss();
						}
						return;
					}
					// -1 tells the callback that downloading is over and unzipping has begun.
					progress.progress(-1);
					new AsyncTask<String, String, String>() {
						protected String doInBackground(String... params) {
							try {
								// On success ZipToFile also deletes the downloaded zip.
								ZipToFile(name,type);
								return name;
							} catch (ZipException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return null;
						}
						 protected void onPostExecute(String result) {
							 if (result == null) {
								 // 解压失败：关闭进度框，不算完成
								 if (CustomProgress.dialog != null) {
									 CustomProgress.dialog.dismiss();
								 }
								 return;
							 }
							 // onFinish is reached only when both the download and the unzip have
							 // succeeded.
							 progress.onFinish();
						 }
					}.execute();
				};
			}.execute();
		}
	}
	
	/**
	 * progress receives percentages from the download's background thread, while progress(-1) and
	 * onFinish are called on the main thread, so implementations must handle both.
	 */
	public static interface onProgress{
		/**
		 * 下载完成
		 */
		public void onFinish();
		/**
		 * 获取progress，1-100
		 * progress==-1时为解压
		 * @param progress 
		 */
		public void progress(int progress);
	}
	/**
	 * 获取下载路径
	 * @return 下载目录，无SD卡时为null
	 */
	public static File getDownLoadPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否存在sd卡
			// Only builds the path; callers create the folder themselves with mkdirs when it is
			// missing.
			File sdcardDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Icar");
			return sdcardDir;
		}
		return null;
	}
	
	/**
	 * zip解压
	 * @param path zip文件路径
	 * @param type 解压目录名
	 * @throws ZipException
	 * @throws IOException
	 */
	public static void ZipToFile(String path, String type) throws ZipException, IOException {
		File file=new File(path);
		ZipFile zipFile=new ZipFile(file);
		// ZipInputStream is used only to walk the entry list; each entry's bytes are read through
		// zipFile, so both handles must stay open until the loop ends.
		ZipInputStream zipInputStream=new ZipInputStream(new FileInputStream(file));
		File pFile=new File(file.getParentFile().getPath() + "/" + type);
		if (!pFile.exists()) {
			pFile.mkdirs();// 如果不存在的话
		}
		// The trailing separator makes a sibling folder such as "type2" fail the startsWith check
		// below.
		String basePath=pFile.getCanonicalPath() + File.separator;
		ZipEntry entry;
		while ((entry=zipInputStream.getNextEntry()) != null) {
			String fileName=entry.getName();
			// ".png" is appended to every entry name whatever its real type; entry "a" becomes
			// type/a.png.
			File temp=new File(pFile.getPath() + "/" + fileName + ".png");
			// An entry like "../x" resolves outside the target folder; it is rejected, both
			// handles are closed, and the zip is kept.
			if (!temp.getCanonicalPath().startsWith(basePath)) {
				zipInputStream.close();
				zipFile.close();
				throw new ZipException("Entry outside target directory: " + fileName);
			}
			Log.e("zipetry", temp.getPath());
			OutputStream os=new FileOutputStream(temp);
			InputStream is=zipFile.getInputStream(entry);
			byte buffer[] = new byte[30 * 1024];
			int len;
			while ((len=is.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
		}
		zipInputStream.close();
		zipFile.close();
		// The zip is deleted only after every entry has been extracted; any exception leaves it on
		// disk.
		file.delete();
	}
	
	/**
	 * 转化为1024尺寸的图片
	 * @param change 回调函数
	 */
	public static void ChangeTo1024(Change change){
		File file=getDownLoadPath();
		// 无SD卡时下载目录为null，目录不存在时listFiles为null：都当作空目录
		File[] fs=file == null ? null : file.listFiles();
		if (fs == null) {
			fs = new File[0];
		}
	
		for (int i = 0; i < fs.length; i++) {
			// Any name containing "zip" is skipped, as are directories, so the subfolders made by
			// ZipToFile are never entered.
			if (!(fs[i].getName().contains("zip")) && !fs[i].isDirectory()) {
				Log.e("I:"+i, fs[i].getPath());
				// decodeFile yields null for files that are not images, and those are left
				// untouched.
				Bitmap decoded=BitmapFactory.decodeFile(fs[i].getPath());
				if (decoded==null) {
					continue;
				}
				// Scales to exactly 1024x1024 and ignores the aspect ratio.
				Bitmap bitmap=Bitmap.createScaledBitmap(decoded, 1024, 1024, true);
				OutputStream os=null;
				try {
					// Overwrites the source file in place, as JPEG at quality 100, even when its
					// name ends in .png.
					os = new FileOutputStream(fs[i].getPath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Everything runs on the caller's thread, and onFinished is called even when no file was
		// converted.
		change.onFinished();
	}
	
	/**
	 * 下载图片
	 * @param downLoadUrl 下载地址
	 * @param type 存放目录
	 * @param progress 回调函数
	 */
	public static void downLoadImage(final String downLoadUrl, final String type,final onProgress progress) {
		Log.e("downLoadUrl", downLoadUrl);
		final File sdcardPath = getDownLoadPath();
		if (sdcardPath != null) {
			if (!sdcardPath.exists()) {
				sdcardPath.mkdirs();// 如果不存在的话
			}
			// Unlike downLoadFile, the type subfolder is created before downloading, because the
			// image is written into it directly.
			final File imageFile = new File(sdcardPath + "/" + type);
			if (!imageFile.exists()) {
				imageFile.mkdirs();
			}
			new AsyncTask<String, Integer, String>() {
				String name = null;

				@Override
				protected String doInBackground(String... params) {
					URL url = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						url = new URL(downLoadUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						// 下载文件
						is = conn.getInputStream();
						name = imageFile.getPath() + "/" + downLoadUrl.replace("/","_").replace(":","");
						Log.e("sdcardPath", name);
						Log.e("fdf",sdcardPath.getPath() + "/" +System.currentTimeMillis() +".zip");
						fos = new FileOutputStream(name);
						// 缓存
						byte buf[] = new byte[256];
						
						int total = conn.getContentLength();
						int current = 0;
						int last = 0;
						do {
							// 循环读取
							int numread = is.read(buf, 0, buf.length);
							if (numread == -1) {
								break;
							}
							fos.write(buf, 0, numread);
							current+=numread;
							if ((long) current * 100 / total > (long) last * 100 / total) {
								last=current;
								progress.progress((int) ((long) current * 100 / total));
							}
						} while (true);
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

				// onFinish fires only on success; a failed image download produces no callback at
				// all.
				protected void onPostExecute(String result) {
					if (result != null) {
						progress.onFinish();
					}
				};
			}.execute();
		}
	}
	
	/**
	 * Callback that ChangeTo1024 calls once after its loop.
	 */
	public static interface Change{
		public void onFinished();
	}
}
