package com.telnedex.iCar.SAICCar.HomepageAcivity.VS;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** The comparison pages: one PictureFragment a page, from the live list it is given. */
public class MyFragementAdapter extends FragmentStatePagerAdapter {
	private final List<? extends Fragment> fragments;

	public MyFragementAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
