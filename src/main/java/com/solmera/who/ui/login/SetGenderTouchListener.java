/*
 * Moves focus to the parent view on any touch, so a focused nickname field loses it. Returning
 * false lets the touched view still handle the event.
 */
package com.solmera.who.ui.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * SetGenderActivity 触摸监听器，触摸时将焦点移到父布局上
 */
class SetGenderTouchListener implements View.OnTouchListener {

	final SetGenderActivity activity;

	SetGenderTouchListener(SetGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.parentView.requestFocus();
		return false;
	}
}
