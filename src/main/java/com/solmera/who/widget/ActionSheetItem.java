package com.solmera.who.widget;

import android.view.View;

/**
 * One row of an action sheet: its title, the id its view gets, an optional icon and its listener.
 */
class ActionSheetItem {
	final String title;
	final View.OnClickListener clickListener;
	/**
	 * This id is given to the row view.
	 */
	final int id;
	/**
	 * A drawable resource; 0 means none.
	 */
	final int icon;

	ActionSheetItem(String title, View.OnClickListener clickListener, int id, int icon) {
		this.title = title;
		this.clickListener = clickListener;
		this.id = id;
		this.icon = icon;
	}
}
