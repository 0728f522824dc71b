package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's LibsChecker (Vitamio, a native ffmpeg player, is not served). Vitamio
 * unpacks its native libraries on first use; this stand-in plays through Android's own
 * MediaPlayer, which is always there, so the check passes.
 */
public class LibsChecker {
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
