package com.telnedex.iCar.saicmobile.me.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResTraining;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The month grid of the calendar: a row of weekday names, then the days of the shown month (the
 * current month moved by jumpMonth months and jumpYear years), the first one under its weekday.
 * Days within a training's start..end are marked. The trainings that touch the shown month are
 * put into the list the caller passes, which is emptied first.
 */
public class CalendarAdapter extends BaseAdapter {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private Context context;
    private Resources res;
    private int showYear, showMonth;
    private int today;      // the day of the month that is today, 0 when today is in another month
    private int firstCell;  // the position of day 1
    private int days;
    private boolean[] marked;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c,
                           List<ResTraining> all, List<ResTraining> shown) {
        this.context = context;
        this.res = rs;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year_c + jumpYear, month_c - 1, 1);
        month.add(Calendar.MONTH, jumpMonth);
        showYear = month.get(Calendar.YEAR);
        showMonth = month.get(Calendar.MONTH) + 1;
        days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstCell = WEEK.length + month.get(Calendar.DAY_OF_WEEK) - 1;
        today = showYear == year_c && showMonth == month_c ? day_c : 0;
        marked = new boolean[days + 1];

        int first = showYear * 10000 + showMonth * 100 + 1;
        int last = first + days - 1;
        shown.clear();
        for (ResTraining training : all) {
            int start = dayOf(training.getStart());
            int end = training.getEnd() == null ? start : dayOf(training.getEnd());
            if (start == 0 || start > last || end < first) {
                continue;
            }
            shown.add(training);
            for (int d = Math.max(start, first); d <= Math.min(end, last); d++) {
                marked[d - first + 1] = true;
            }
        }
    }

    /** A "yyyy-MM-dd..." text as yyyymmdd, or 0 when it is not a date. */
    private static int dayOf(String text) {
        Date date = text == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text, new ParsePosition(0));
        if (date == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    public int getShowYear() {
        return showYear;
    }

    public int getShowMonth() {
        return showMonth;
    }

    @Override
    public int getCount() {
        return firstCell + days;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * res.getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setTypeface(null, Typeface.NORMAL);
        cell.setTextColor(res.getColor(R.color.calendar_text));
        cell.setBackgroundColor(res.getColor(R.color.calendar_day));
        if (position < WEEK.length) {
            cell.setText(WEEK[position]);
            cell.setBackgroundColor(res.getColor(R.color.calendar_week));
        } else if (position < firstCell) {
            cell.setText("");
        } else {
            int day = position - firstCell + 1;
            cell.setText(String.valueOf(day));
            if (marked[day]) {
                cell.setBackgroundColor(res.getColor(R.color.calendar_training));
            }
            if (day == today) {
                cell.setTextColor(res.getColor(R.color.calendar_today));
                cell.setTypeface(null, Typeface.BOLD);
            }
        }
        return cell;
    }
}
