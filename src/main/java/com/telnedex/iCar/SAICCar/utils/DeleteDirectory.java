package com.telnedex.iCar.SAICCar.utils;

import java.io.File;

public class DeleteDirectory {
	/** Deletes the file, or the folder with all it holds; true when it is gone. */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete() || !dir.exists();
	}
}
