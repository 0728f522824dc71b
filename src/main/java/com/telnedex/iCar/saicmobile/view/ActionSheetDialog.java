/*
 * Wraps an Android Dialog built from the view_actionsheet layout and pinned to the bottom-left
 * corner of the window. Calls must come in order: builder() first, because it creates dialog and
 * items and every other method uses them, then the setters and addSheetItem, and show() last. A
 * row's number is fixed when it is added and does not change.
 */
package com.telnedex.iCar.saicmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnedex.iCar.R;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel row below them.
 * builder() makes the dialog; each addSheetItem adds a row, whose tap closes the sheet and calls
 * its listener with the row's number (from 1).
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		blue("#037BFF"), red("#FD4A2E");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout items;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// Gives the sheet at least the full screen width even when its content is narrower.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		items = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
		view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel row only closes the dialog; no sheet listener is called for it.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		window.setAttributes(params);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Counted before addView, so it equals the row's place in the sheet, and each click
		// listener captures its own value.
		final int which = items.getChildCount() + 1;
		TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_actionsheet, items, false);
		item.setText(name);
		// A null colour falls back to blue.
		item.setTextColor(Color.parseColor((color == null ? SheetItemColor.blue : color).color));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
