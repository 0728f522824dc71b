/*
 * Stand-in for CustomFAB (com.survivingwithandroid.fab, tutorial code, not served); written from
 * the app's use. A floating action button: an image button on a round coloured background.
 */
package com.survivingwithandroid.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CustomFAB extends ImageButton {

    public CustomFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        setBackgroundDrawable(circle);
    }
}
