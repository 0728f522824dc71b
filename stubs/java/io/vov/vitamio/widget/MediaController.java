package io.vov.vitamio.widget;

import android.content.Context;

/**
 * Stand-in for Vitamio's MediaController (Vitamio is not served): Android's own play/pause and
 * seek bar, which the stand-in VideoView anchors to itself and toggles on a tap.
 */
public class MediaController extends android.widget.MediaController {
	public MediaController(Context context) {
		super(context);
	}
}
