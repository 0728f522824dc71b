/*
 * Supplies a tab's title plus its selected and unselected icon values.
 */
package com.telnedex.iCar.saicmobile.view.tableLayout;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
