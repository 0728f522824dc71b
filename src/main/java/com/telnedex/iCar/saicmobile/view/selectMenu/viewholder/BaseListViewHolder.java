/*
 * Base holder with a public root View that its subclasses inherit.
 */
package com.telnedex.iCar.saicmobile.view.selectMenu.viewholder;

import android.view.View;

public class BaseListViewHolder {
	public View rootView;
}
