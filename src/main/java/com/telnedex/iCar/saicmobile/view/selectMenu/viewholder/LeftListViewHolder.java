/*
 * View holder for a left-list row: inherits rootView and adds one image and two text views.
 */
package com.telnedex.iCar.saicmobile.view.selectMenu.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class LeftListViewHolder extends BaseListViewHolder {
    public ImageView ivPic;
    public TextView tvMacId;
    public TextView tvMacName;
}
