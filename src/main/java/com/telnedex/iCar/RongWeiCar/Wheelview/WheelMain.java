/*
 * Fills the year, month and day wheels found in the given view. Years run from ten before to ten
 * after the current year, months from 1 to 12, and days from 1 to the length of the chosen month.
 * initDateTimePicker must run before the wheels are read: it selects today, then hooks the year
 * and month wheels so each change rebuilds the day wheel.
 */
package com.telnedex.iCar.RongWeiCar.Wheelview;

import android.view.View;

import com.telnedex.iCar.R;

import java.util.Calendar;

/**
 * The date wheels (year, month, day) of the visit-date popup, set to today when started; the day
 * wheel follows the month and year chosen.
 */
public class WheelMain {
    private final View view;
    private WheelView wv_year, wv_month, wv_day;
    private int startYear;

    public WheelMain(View view) {
        this.view = view;
    }

    public void initDateTimePicker() {
        Calendar today = Calendar.getInstance();
        // Year index i is startYear + i: for a current year Y the wheel holds Y-10 to Y+10, 21
        // items, and Y is index 10.
        startYear = today.get(Calendar.YEAR) - 10;
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        wv_year.setAdapter(new NumericWheelAdapter(startYear, startYear + 20));
        wv_year.setCurrentItem(today.get(Calendar.YEAR) - startYear);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        // Calendar.MONTH counts from 0, so it is already the index on the 1 to 12 wheel.
        wv_month.setCurrentItem(today.get(Calendar.MONTH));
        // The day wheel has no adapter until this runs, so it must come before today's day is
        // selected.
        updateDays();
        wv_day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        OnWheelChangedListener followDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(followDays);
        wv_month.addChangingListener(followDays);
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // clear() drops the time fields; the month index is already Calendar's zero-based month,
        // so index 1 in a leap year gives 29 days.
        month.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // A day past the new end, such as 31 after moving to a 30-day month, is pulled in by
        // WheelView.setAdapter's new maximum.
        wv_day.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** The numbers from min to max. */
    private static class NumericWheelAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Inclusive, so 1 to 12 gives 12.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.valueOf(min + index);
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(max).length();
        }
    }
}
