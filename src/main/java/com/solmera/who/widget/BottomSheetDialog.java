/*
 * Inflates a fixed layout and keeps references to its title, pager, indicator and button
 * container. Callers fill these through setTitle, setAdapter and addButton before showing the
 * dialog. The window is pinned full width to the bottom, with the same slide animation as the
 * action sheets.
 */
package com.solmera.who.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.who.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Bottom dialog with a title, a paged content area with its indicator, and a row of buttons.
 */
public class BottomSheetDialog extends Dialog {
	private final TextView titleView;
	private final android.support.v4.view.ViewPager pager;
	private final CirclePageIndicator indicator;
	private final LinearLayout buttonLayout;

	public BottomSheetDialog(Context context) {
		super(context, R.style.DialogStyle);
		setContentView(R.layout.dialog_bottom_sheet);
		// These lookups run after setContentView, so the layout must contain all four ids.
		titleView = (TextView) findViewById(R.id.tex_title);
		pager = (android.support.v4.view.ViewPager) findViewById(R.id.pager_view);
		indicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
		buttonLayout = (LinearLayout) findViewById(R.id.layout_buttons);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.PopupAnimation);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's own title view rather than to the window title.
		titleView.setText(title);
	}

	public void setAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
		// The adapter is set first, because the indicator reads it from the pager when it is
		// attached.
		indicator.setViewPager(pager);
		// One page needs no indicator.
		indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
	}

	public void addButton(String text, View.OnClickListener listener) {
		// Buttons stack in call order. The listener is set as given, so the dialog stays open
		// unless that listener closes it.
		ActionSheet.addRow(buttonLayout, text, R.drawable.dialog_item_bottom_selector).setOnClickListener(listener);
	}
}
