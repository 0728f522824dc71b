/*
 * Wraps the caller's adapter in MenuAdapter, so each item view sits inside a SwipeRow, a
 * FrameLayout with the menu pinned to its end edge beneath the content. onTouchEvent follows one
 * gesture. ACTION_DOWN picks the touched row and closes any other open row. ACTION_MOVE turns a
 * mainly horizontal drag beyond the touch slop into a swipe that shifts the content through
 * setOffset. ACTION_UP or ACTION_CANCEL settles the row open or closed. The touch code, each row's
 * item clicks and the adapter all share openRow, and the adapter closes a row whenever its view is
 * rebound.
 */
package com.telnedex.iCar.saicmobile.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows, dragged to the left, reveal the menu that the {@link SwipeMenuCreator} makes
 * for them. A row opened more than halfway stays open; a tap on one of its items goes to the
 * {@link OnMenuItemClickListener} with the row's position and the item's index, and closes the row.
 * Touching another row, or tapping the open one, closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels a finger must move before a drag counts, read once from the platform.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's offset at ACTION_DOWN, so a drag on an open row continues from minus the menu
     * width instead of jumping to 0.
     */
    private float startOffset;
    private boolean swiping;
    private SwipeRow touchedRow;
    /**
     * The one open row, or null; at most one row is open, because ACTION_DOWN on any other row
     * closes it.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever sees the wrapper; a null adapter is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Off any row, pointToPosition gives -1, so the index is out of range, getChildAt
                // returns null and touchedRow becomes null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching the open row itself keeps it open so it can be dragged further or
                // tapped shut.
                if (openRow != null && openRow != touchedRow) {
                    openRow.setOffset(0);
                    openRow = null;
                }
                startOffset = touchedRow == null ? 0 : touchedRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // For example, with a slop of 16, a move of dx = -20 and dy = 5 starts a swipe,
                // while dx = -20 and dy = 30 stays a list scroll.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list gives up its own press and scroll for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.setOffset(startOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Opens when dragged past half the menu: with a 200-pixel menu, an offset of
                    // -120 gives 120 > 100 and snaps to -200, while -80 snaps back to 0.
                    boolean open = -touchedRow.getOffset() > touchedRow.getMenuWidth() / 2;
                    touchedRow.setOffset(open ? -touchedRow.getMenuWidth() : 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                // A release without a swipe on the open row closes it and is consumed, so the
                // list's own click handling does not see it.
                if (touchedRow != null && touchedRow == openRow) {
                    openRow.setOffset(0);
                    openRow = null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view over the menu of the row. */
    private class SwipeRow extends FrameLayout {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        /**
         * Set on every bind, so a menu click reports the row's current adapter position, not the
         * one it was built for.
         */
        int position;
        float offset;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(itemView(menu.getMenuItems().get(i), i));
            }
            // Hidden while closed, so it is neither seen through the content nor tapped; setOffset
            // shows it as soon as the row moves.
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.END));
            // Content is added second so it draws above the menu; it keeps the height from its own
            // layout params, or wraps when it has none.
            ViewGroup.LayoutParams params = content.getLayoutParams();
            addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    params == null ? LayoutParams.WRAP_CONTENT : params.height));
        }

        private View itemView(SwipeMenuItem item, final int index) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackground(item.getBackground());
            layout.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                layout.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setGravity(Gravity.CENTER);
                layout.addView(title);
            }
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                    // Closes this row after reporting the click and clears the list's openRow.
                    setOffset(0);
                    openRow = null;
                }
            });
            return layout;
        }

        /**
         * With no items the sum is 0, so setOffset clamps every drag to 0 and the row never opens.
         */
        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        float getOffset() {
            return offset;
        }

        /** Moves the row left by -offset pixels, between closed (0) and open (minus the menu width). */
        void setOffset(float value) {
            offset = Math.max(-getMenuWidth(), Math.min(0, value));
            content.setTranslationX(offset);
            menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Wraps the caller's adapter: each of its views is put in a row with that row's menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A SwipeRow is reused only when convertView is one; its content view is offered to
            // the wrapped adapter as the view to recycle.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // When the wrapped adapter returns a different view, a new row and a new menu are
            // built, since a row's content cannot be replaced.
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), content, menu);
            }
            row.position = position;
            // A recycled row may be the open one; it now shows another item, so it is forgotten as
            // open and closed.
            if (row == openRow) {
                openRow = null;
            }
            row.setOffset(0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        /**
         * Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes this
         * list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        /**
         * View types pass through unchanged, so the list recycles rows only among items of the
         * same wrapped type.
         */
        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
