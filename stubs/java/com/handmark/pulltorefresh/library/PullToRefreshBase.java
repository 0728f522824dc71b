package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PullToRefresh library's base (com.handmark.pulltorefresh.library; the served
 * 2.1.1 lacks members the app calls): a view that holds a refreshable view and a loading row at
 * each end of it. A drag down while the view shows its start, or up while it shows its end, past
 * a threshold and let go, starts a refresh from that end: the row shows that it is loading and
 * the listener is called; isHeaderShown / isFooterShown tell which end until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean fromStart() {
			return this != PULL_FROM_END;
		}

		boolean fromEnd() {
			return this != PULL_FROM_START;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	protected final T refreshableView;
	protected final LoadingLayout header;
	protected final LoadingLayout footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean headerShown;
	private boolean footerShown;
	/** 1 while a drag pulls the start, -1 the end, 0 otherwise. */
	private int pulling;
	private float downY;
	private final int touchSlop;
	private final int threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (48 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新...");
		footer = new LoadingLayout(context, "上拉加载更多...");
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its very start, so a drag down pulls the start row. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its very end, so a drag up pulls the end row. */
	protected abstract boolean isReadyForPullEnd();

	/** Brings the row of that end into view while it loads. */
	protected abstract void showLoadingRow(boolean start);

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/** The labels of both loading rows. */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				header.setLastUpdatedLabel(label);
				footer.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				header.setPullLabel(pullLabel);
				footer.setPullLabel(pullLabel);
			}
		};
	}

	/** Whether the refresh under way was started from the start row. */
	public boolean isHeaderShown() {
		return headerShown;
	}

	/** Whether the refresh under way was started from the end row. */
	public boolean isFooterShown() {
		return footerShown;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerShown = false;
		footerShown = false;
		header.hide();
		footer.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!refreshing && pulling == 0) {
				if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) {
					pulling = 1;
				} else if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) {
					pulling = -1;
				}
			}
			break;
		default:
			break;
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0) {
			return false;
		}
		LoadingLayout row = pulling > 0 ? header : footer;
		boolean far = Math.abs(ev.getY() - downY) >= threshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			row.pulled(far);
			break;
		case MotionEvent.ACTION_UP:
			if (far) {
				startRefresh(pulling > 0);
			} else {
				row.hide();
			}
			pulling = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			row.hide();
			pulling = 0;
			break;
		default:
			break;
		}
		return true;
	}

	private void startRefresh(boolean start) {
		refreshing = true;
		headerShown = start;
		footerShown = !start;
		(start ? header : footer).loading();
		showLoadingRow(start);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/** A loading row: empty, and so of no height, unless it is being pulled or is loading. */
	protected static class LoadingLayout extends LinearLayout {
		private final TextView label;
		private final TextView updated;
		private CharSequence pullLabel;

		LoadingLayout(Context context, CharSequence pullLabel) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			this.pullLabel = pullLabel;
			label = new TextView(context);
			updated = new TextView(context);
			addView(label);
			addView(updated);
			hide();
		}

		void setLastUpdatedLabel(CharSequence text) {
			updated.setText(text);
		}

		void setPullLabel(CharSequence text) {
			pullLabel = text;
		}

		/** Shows the pull label, or that letting go now refreshes. */
		void pulled(boolean far) {
			show(far ? "松开刷新..." : pullLabel);
		}

		void loading() {
			show("正在加载...");
		}

		void hide() {
			label.setVisibility(View.GONE);
			updated.setVisibility(View.GONE);
		}

		private void show(CharSequence text) {
			label.setText(text);
			label.setVisibility(View.VISIBLE);
			updated.setVisibility(updated.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
