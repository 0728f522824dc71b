/*
 * Pages a ViewPager through ready-made image views, each view being its own page. The list is held
 * by reference, so its size at each call is the page count.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.Picture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** The gallery pages: one image view a page, read from the live list it is given. */
public class PictureAdapter extends PagerAdapter {
	private final List<ImageView> imageViews;

	public PictureAdapter(Context context, List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, as instantiateItem returns them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = imageViews.get(position);
		// A view may have only one parent, so one still attached elsewhere is detached first, or
		// addView would throw.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
