package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

/**
 * Stand-in for Vitamio's MediaPlayer (a native ffmpeg player, not served): the player that the
 * stand-in VideoView hands its listeners, backed by Android's own android.media.MediaPlayer. It
 * holds the members the app uses: the info codes, the listener interfaces and the speed.
 */
public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	final android.media.MediaPlayer player;

	/** Wraps the platform player that plays the media. */
	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** 1.0 is the normal speed, which Android's player has from the start. */
	public void setPlaybackSpeed(float speed) {
		if (speed != 1.0f && Build.VERSION.SDK_INT >= 23) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}
}
