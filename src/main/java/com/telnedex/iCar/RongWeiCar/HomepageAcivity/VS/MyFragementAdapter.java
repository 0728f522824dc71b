package com.telnedex.iCar.RongWeiCar.HomepageAcivity.VS;

import android.support.v4.app.FragmentManager;

import java.util.List;

/** The comparison pages, one PictureFragment a page: the MG adapter. */
public class MyFragementAdapter extends com.telnedex.iCar.SAICCar.HomepageAcivity.VS.MyFragementAdapter {
	public MyFragementAdapter(FragmentManager fm, List<PictureFragment> fragments) {
		super(fm, fragments);
	}
}
