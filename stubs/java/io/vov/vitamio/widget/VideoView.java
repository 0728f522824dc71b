/*
 * Unlike Vitamio's VideoView, which sizes itself to the video's aspect ratio, this view never
 * measures itself by the video, so the picture fills whatever size the layout gives it.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's VideoView (Vitamio, a native ffmpeg player, is not served): a SurfaceView
 * that plays through Android's own MediaPlayer and reports to the Vitamio listeners the app sets.
 * Like Vitamio it reports the end of buffering (MEDIA_INFO_BUFFERING_END) once the media is ready
 * to play, which is where the app starts playback; Android's own info codes (buffering start and
 * end while streaming) are passed on as they come. Times are in milliseconds, -1 for the duration
 * until the media is ready.
 */
public class VideoView extends SurfaceView {
	private android.media.MediaPlayer player;
	private MediaPlayer vitamioPlayer;
	private boolean prepared;
	private boolean startWhenPrepared;
	private long seekWhenPrepared;
	private MediaController controller;
	private SurfaceHolder surface;
	private MediaPlayer.OnInfoListener onInfo;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
	private MediaPlayer.OnErrorListener onError;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surface = holder;
				if (player != null) {
					player.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Only the display is detached here, so the player keeps its state and sound goes
				// on; Android's and Vitamio's VideoView release the player when the surface is
				// destroyed.
				surface = null;
				if (player != null) {
					player.setDisplay(null);
				}
			}
		});
	}

	/** Opens the media (a URL, or a file path without a scheme) and prepares it. */
	public void setVideoURI(Uri uri) {
		release();
		player = new android.media.MediaPlayer();
		vitamioPlayer = new MediaPlayer(player);
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				prepared = true;
				if (onPrepared != null) {
					onPrepared.onPrepared(vitamioPlayer);
				}
				if (seekWhenPrepared != 0) {
					seekTo(seekWhenPrepared);
				}
				if (startWhenPrepared) {
					start();
				}
				info(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			}
		});
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return info(what, extra);
			}
		});
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				if (onBufferingUpdate != null) {
					onBufferingUpdate.onBufferingUpdate(vitamioPlayer, percent);
				}
			}
		});
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return error(what, extra);
			}
		});
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				if (onCompletion != null) {
					onCompletion.onCompletion(vitamioPlayer);
				}
			}
		});
		try {
			player.setDataSource(getContext(), uri);
			if (surface != null) {
				player.setDisplay(surface);
			}
			// Preparing starts at once, even with no surface yet, and the display is attached
			// later in surfaceCreated; Vitamio's view waits for the surface before it opens the
			// media.
			player.prepareAsync();
		} catch (Exception e) {
			post(new Runnable() {
				@Override
				public void run() {
					error(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			});
		}
	}

	private boolean info(int what, int extra) {
		return onInfo != null && onInfo.onInfo(vitamioPlayer, what, extra);
	}

	private boolean error(int what, int extra) {
		prepared = false;
		// When no listener handles the error, nothing is shown to the user, whereas Vitamio's view
		// then shows an error dialog.
		return onError != null && onError.onError(vitamioPlayer, what, extra);
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
		controller.setMediaPlayer(new android.widget.MediaController.MediaPlayerControl() {
			public void start() {
				VideoView.this.start();
			}

			public void pause() {
				VideoView.this.pause();
			}

			public int getDuration() {
				return (int) VideoView.this.getDuration();
			}

			public int getCurrentPosition() {
				return (int) VideoView.this.getCurrentPosition();
			}

			public void seekTo(int pos) {
				VideoView.this.seekTo(pos);
			}

			public boolean isPlaying() {
				return VideoView.this.isPlaying();
			}

			public int getBufferPercentage() {
				// Always 0, so the controller's bar never shows a buffered part, although the
				// buffering percentage does reach the listener; Vitamio reports the last
				// percentage here.
				return 0;
			}

			public boolean canPause() {
				return true;
			}

			public boolean canSeekBackward() {
				return true;
			}

			public boolean canSeekForward() {
				return true;
			}

			public int getAudioSessionId() {
				return player == null ? 0 : player.getAudioSessionId();
			}
		});
		controller.setAnchorView(this);
	}

	/** A tap shows or hides the controller; the touch goes on to the screen. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && prepared && controller != null) {
			if (controller.isShowing()) {
				controller.hide();
			} else {
				controller.show();
			}
		}
		return false;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdate = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void start() {
		if (prepared) {
			player.start();
		} else {
			startWhenPrepared = true;
		}
	}

	public void pause() {
		startWhenPrepared = false;
		if (isPlaying()) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public void seekTo(long msec) {
		if (prepared) {
			player.seekTo((int) msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public long getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
			prepared = false;
		}
	}
}
