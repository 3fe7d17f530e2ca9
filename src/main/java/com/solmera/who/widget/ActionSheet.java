/*
 * Collects rows through addItem and, on each show, builds them into a vertical list of text rows
 * inside a bottom dialog. The sheet itself is the click listener of every row. A row's tag carries
 * its item, so onClick can find the listener to call. The static helpers that build the layout,
 * rows and dialog are reused by ActionSheet2 and BottomSheetDialog.
 */
package com.solmera.who.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.who.R;

import java.util.ArrayList;

/**
 * Menu sliding up from the bottom. A tapped row closes the sheet and then reaches its listener
 * with the row view, whose id is the id given to addItem; the cancel row only closes it.
 */
public class ActionSheet implements View.OnClickListener {
	private final ArrayList<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
	private String cancelText;
	/**
	 * Set by show and null until then, so calling dismiss before show does nothing.
	 */
	private Dialog dialog;

	public void addItem(String title, View.OnClickListener listener, int id) {
		items.add(new ActionSheetItem(title, listener, id, 0));
	}

	public void addItem(String title) {
		// A row with no listener only closes the sheet when tapped.
		addItem(title, null, View.NO_ID);
	}

	public void setCancelText(String text) {
		cancelText = text;
	}

	public void show(Activity activity) {
		LinearLayout layout = createLayout(activity);
		for (ActionSheetItem item : items) {
			// Rows appear in the order addItem was called.
			TextView row = addRow(layout, item.title, R.drawable.dialog_item_middle_selector);
			row.setId(item.id);
			row.setTag(item);
			row.setOnClickListener(this);
		}
		// Without cancel text, no cancel row is added.
		if (cancelText != null) {
			addRow(layout, cancelText, R.drawable.dialog_item_bottom_selector).setOnClickListener(this);
		}
		dialog = createDialog(activity, layout);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so the row's listener runs with the sheet already
		// closing.
		dismiss();
		ActionSheetItem item = (ActionSheetItem) v.getTag();
		// The cancel row carries no tag, so its item is null and nothing more runs.
		if (item != null && item.clickListener != null) {
			item.clickListener.onClick(v);
		}
	}

	static LinearLayout createLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	static TextView addRow(LinearLayout layout, String text, int background) {
		Context context = layout.getContext();
		TextView row = new TextView(context);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_15_padding);
		row.setPadding(padding, padding, padding, padding);
		row.setBackgroundResource(background);
		row.setTextColor(context.getResources().getColor(R.color.black));
		// The size is in scaled pixels, the unit setTextSize(float) uses.
		row.setTextSize(17);
		row.setGravity(Gravity.CENTER);
		row.setSingleLine();
		row.setText(text);
		layout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/**
	 * A full-width dialog at the bottom of the screen that slides in and out.
	 */
	static Dialog createDialog(Context context, View content) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(content);
		// A tap outside closes the dialog without calling any row listener.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.PopupAnimation);
		return dialog;
	}
}
