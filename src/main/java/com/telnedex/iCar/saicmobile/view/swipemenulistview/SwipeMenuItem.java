/*
 * Holds the settings SwipeMenuListView reads when it builds an item's view: width in pixels,
 * optional icon and title, and background. The title defaults to 16 sp in white. Width starts at
 * 0, so an item takes no space until setWidth is called.
 */
package com.telnedex.iCar.saicmobile.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** One item of a {@link SwipeMenu}: its width, title (text, size in sp, colour), icon and background. */
public class SwipeMenuItem {
    private final Context context;
    private int width;
    private String title;
    private int titleSize = 16;
    private int titleColor = Color.WHITE;
    private Drawable icon;
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Resolves the drawable at once through the constructor's context; an unknown id throws
        // Resources.NotFoundException.
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
