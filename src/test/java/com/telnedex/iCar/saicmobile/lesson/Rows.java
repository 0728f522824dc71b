package com.telnedex.iCar.saicmobile.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnedex.iCar.Wait;

import standin.StandInServer;

/** What the lesson lists show, and the user's pull and tap on them. */
public final class Rows {
    private Rows() {
    }

    /** The list inside a pull-to-refresh list. */
    public static ListView inner(PullToRefreshListView pull) {
        return (ListView) pull.findViewById(android.R.id.list);
    }

    /** The rows of the adapter's items, without the list's header and footer rows. */
    public static int items(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Brings the row at that list position into view and returns it. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text of a view of the row at that list position. */
    public static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the row at that list position. */
    public static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Drags from (x, y) by (dx, dy) and lets go. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags up until the list asks the server for more, as a user scrolls to the end and pulls. */
    public static void pullFromBottom(PullToRefreshListView pull) throws Exception {
        int calls = StandInServer.start().calls().size();
        for (int i = 0; i < 8 && StandInServer.start().calls().size() == calls; i++) {
            drag(pull, pull.getWidth() / 2f, pull.getHeight() * 0.9f, 0, -pull.getHeight() * 0.8f);
        }
        Wait.forTasks();
    }
}
