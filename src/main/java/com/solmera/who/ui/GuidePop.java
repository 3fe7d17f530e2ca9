/*
 * Shows a single-layout guide overlay that closes on the first touch of any kind; the touch is
 * still dispatched normally after finish is requested.
 */
package com.solmera.who.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.solmera.who.R;

public class GuidePop extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pop_subject);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		finish();
		return super.dispatchTouchEvent(ev);
	}

}
