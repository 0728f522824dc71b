/*
 * View holder for a right-list row: inherits rootView and adds five text views, one image and the
 * item_layout container group.
 */
package com.telnedex.iCar.saicmobile.view.selectMenu.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RightListViewHolder extends BaseListViewHolder {
    public TextView tvMacName;
    public TextView tvTaskId;
    public TextView tvTaskNum;
    public TextView tvStartTime;
    public TextView tvProductName;
    public ImageView ivPic;

    public ViewGroup item_layout;
}
