/*
 * Click listener that calls the held KnProgressGlobalAc's loadData on every click, with no other
 * effect.
 */
package com.solmera.who.widget;

import android.view.View;

class ProgressClickListener implements android.view.View.OnClickListener {

	final KnProgressGlobalAc activity;

	ProgressClickListener(KnProgressGlobalAc activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.loadData();
	}
}
