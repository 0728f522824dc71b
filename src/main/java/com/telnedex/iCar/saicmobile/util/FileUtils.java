package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The app's cache folders.
 */
public class FileUtils {

	/**
	 * The folder dir of the app's files (on the SD card when one is mounted, else in the app's
	 * own storage), made when missing, ending with "/" so a file name can follow.
	 */
	public static String getSaveImgPath(Context context, String dir) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalFilesDir(null);
		}
		if (base == null) {
			base = context.getFilesDir();
		}
		File folder = new File(base, dir);
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}

	public static boolean sdCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isFileExists(String path) {
		return path != null && new File(path).isFile();
	}

	/** The size in bytes of a file of the folder dir, 0 when it is not there. */
	public static long getFileSize(Context context, String dir, String fileName) {
		return new File(getSaveImgPath(context, dir) + fileName).length();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** The file name an image URL is cached under: its last path segment. */
	public static String getImageName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * A cached image, or null: from the folder path, or when path is null from ImgCache on the SD
	 * card, or without one from the app's private files (where such an image is saved).
	 */
	public static Bitmap getBitmapFromFile(Context context, String imageName, String path) {
		try {
			if (path != null || sdCardEnable()) {
				File file = new File(path != null ? path : getSaveImgPath(context, "ImgCache"), imageName);
				return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
			}
			FileInputStream in = context.openFileInput(imageName);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Closes c when there is one; a failure to close is only logged. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
