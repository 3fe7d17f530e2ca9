/*
 * Builds its rows with ActionSheet's static helpers, so both sheets share one look. The first row
 * shows the title and takes no clicks. Each item row gets its own DismissClickListener holding the
 * sheet and the item, while the sheet itself handles only the cancel row.
 */
package com.solmera.who.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.who.R;

import java.util.ArrayList;

/**
 * Action sheet with a title row and an icon on each row. A tapped row runs its listener with the
 * row view (id as given) and then closes the sheet.
 */
public class ActionSheet2 implements View.OnClickListener {
	/**
	 * Null until show is called.
	 */
	Dialog actionDialog;
	private final String title;
	private final Activity activity;
	private final ArrayList<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
	private String cancelText;

	public ActionSheet2(String title, Activity activity) {
		this.title = title;
		this.activity = activity;
	}

	/**
	 * Items keep their call order, and the id becomes the id of the row's view.
	 */
	public void addItem(String title, View.OnClickListener listener, int id, int icon) {
		items.add(new ActionSheetItem(title, listener, id, icon));
	}

	public void setCancelText(String text) {
		cancelText = text;
	}

	public void show() {
		LinearLayout layout = ActionSheet.createLayout(activity);
		ActionSheet.addRow(layout, title, R.drawable.dialog_item_top);
		for (ActionSheetItem item : items) {
			TextView row = ActionSheet.addRow(layout, item.title, R.drawable.dialog_item_middle_selector);
			// An icon of 0 leaves the row with no drawable.
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			row.setId(item.id);
			row.setOnClickListener(new DismissClickListener(this, item));
		}
		if (cancelText != null) {
			ActionSheet.addRow(layout, cancelText, R.drawable.dialog_item_bottom_selector).setOnClickListener(this);
		}
		actionDialog = ActionSheet.createDialog(activity, layout);
		actionDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Reached only from the cancel row, because item rows have their own listener.
		actionDialog.dismiss();
	}
}
