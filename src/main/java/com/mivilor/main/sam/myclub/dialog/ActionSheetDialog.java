/*
 * Builds a dialog pinned to the bottom of the window, holding a vertical white LinearLayout of
 * centred TextView rows. Calls must go in order: builder() creates the layout and dialog that
 * every other method uses, setTitle and addSheetItem then add rows, and show() appends a cancel
 * row and displays the dialog. Each item click passes its 1-based position to its own listener and
 * then dismisses the dialog.
 */
package com.mivilor.main.sam.myclub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最后一项为取消
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout sheetLayout;
	/**
	 * Holds only the added items so each new one can be numbered. The title and cancel rows are
	 * never put in this list.
	 */
	private final List<TextView> items = new ArrayList<TextView>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Call this before any other method, because they all use dialog or sheetLayout, which stay
	 * null until this runs.
	 */
	public ActionSheetDialog builder() {
		sheetLayout = new LinearLayout(context);
		sheetLayout.setOrientation(LinearLayout.VERTICAL);
		sheetLayout.setBackgroundColor(Color.WHITE);
		dialog = new Dialog(context);
		dialog.setContentView(sheetLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// getWindow can return null, so the gravity is set only when a window exists.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title is inserted at index 0, so it sits above the items even if setTitle is called
		// after addSheetItem.
		TextView titleView = newItem(title, SheetItemColor.Blue);
		titleView.setTextSize(13);
		titleView.setTextColor(Color.GRAY);
		sheetLayout.addView(titleView, 0);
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

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The number is fixed when the item is added: the first item gets 1 and the second gets 2.
		// A title does not shift these numbers.
		final int which = items.size() + 1;
		TextView item = newItem(strItem, color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		items.add(item);
		sheetLayout.addView(item);
		return this;
	}

	public void show() {
		// The cancel row is added here, after all items, so it comes last. It has no callback and
		// only dismisses the dialog.
		TextView cancel = newItem("取消", SheetItemColor.Blue);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sheetLayout.addView(cancel);
		dialog.show();
	}

	private TextView newItem(String text, SheetItemColor color) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(18);
		item.setPadding(0, 30, 0, 30);
		// A null colour falls back to Blue. The enum's string is parsed by Color.parseColor, and
		// the padding of 30 is in pixels.
		item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
		return item;
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
