/*
 * Builds a horizontal row of text segments inside a rounded frame with a one-dp stroke. setTabData
 * rebuilds the row from a title array and keeps the current index in range. Each segment's click
 * handler compares its own captured position with currentTab: an equal position reports a
 * reselect, and any other position is restyled through setCurrentTab and then reported as a
 * selection.
 */
package com.telnedex.iCar.saicmobile.view.tableLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A segmented control in the title bar: one segment per title, the current one filled. A tap on
 * a segment makes it current and tells the listener (onTabReselect when it was current already).
 */
public class SegmentTabLayout extends LinearLayout {

	/**
	 * COLOR paints the frame stroke, the fill of the current segment and the text of the other
	 * segments, so the current segment reads inverted.
	 */
	private static final int COLOR = Color.WHITE;
	private int currentTab = 0;
	private OnTabSelectListener listener;

	public SegmentTabLayout(Context context) {
		this(context, null);
	}

	public SegmentTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(dp(1), COLOR);
		frame.setCornerRadius(dp(4));
		setBackground(frame);
	}

	public void setTabData(String[] titles) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(dp(12), 0, dp(12), 0);
			// The loop index is copied into a final local so that each anonymous listener keeps
			// its own position.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == currentTab) {
						if (listener != null) {
							listener.onTabReselect(position);
						}
					} else {
						// Restyling happens before the listener is told, so a listener that reads
						// the row already sees the new segment filled.
						setCurrentTab(position);
						if (listener != null) {
							listener.onTabSelect(position);
						}
					}
				}
			});
			addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Clamps the kept index to the new title count. With 5 titles and currentTab 3 it stays 3,
		// and with 2 titles it becomes 1. With no titles it becomes 0, and the restyle loop then
		// has no children to visit.
		setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	private void setCurrentTab(int position) {
		currentTab = position;
		for (int i = 0; i < getChildCount(); i++) {
			// The cast holds only while every child comes from setTabData.
			TextView tab = (TextView) getChildAt(i);
			tab.setBackgroundColor(i == position ? COLOR : Color.TRANSPARENT);
			tab.setTextColor(i == position ? Color.parseColor("#1E6FD9") : COLOR);
		}
	}

	private int dp(int value) {
		// Converts dp to pixels with the display density and truncates the result: at density 1.5,
		// dp(1) is 1 and dp(12) is 18.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
