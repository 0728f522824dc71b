package io.vov.vitamio.utils;

/**
 * Stand-in for Vitamio's log helper (io.vov.vitamio.utils.Log; Vitamio is not served). As in
 * Vitamio, the first argument is a format for the rest, logged under the tag "Vitamio[Player]".
 */
public class Log {
	public static final String TAG = "Vitamio[Player]";

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, format(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, format(msg, args));
	}

	private static String format(String msg, Object... args) {
		try {
			return String.format(msg, args);
		} catch (RuntimeException e) {
			return msg;
		}
	}
}
