package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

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
}
