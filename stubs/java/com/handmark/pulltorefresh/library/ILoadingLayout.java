package com.handmark.pulltorefresh.library;

/**
 * Part of a stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library, whose
 * served 2.1.1 lacks members the app calls): the labels of a loading row that the app sets.
 */
public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);
}
