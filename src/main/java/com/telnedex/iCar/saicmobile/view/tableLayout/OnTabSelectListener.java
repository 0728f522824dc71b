/*
 * Callback receiving the position of a newly selected or re-selected tab.
 */
package com.telnedex.iCar.saicmobile.view.tableLayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
