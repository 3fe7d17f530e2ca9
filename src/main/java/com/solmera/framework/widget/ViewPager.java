/*
 * Support-library ViewPager subclass that logs touch handling and, on each move, reports whether
 * the finger has travelled mostly horizontally since the down event.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solmera.framework.util.DebugLog;

public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isHorizontalSwipe(float downX, float upX, float downY,
			float upY) {
		float x = Math.abs(downX - upX);
		float y = Math.abs(downY - upY);
		double z = Math.sqrt(x * x + y * y);
		// asin(y / z) gives the angle from horizontal in degrees: dx 40 and dy 30 give 37
		// (horizontal), while dx 30 and dy 40 give 53 (not). With no movement, 0/0 is NaN, which
		// Math.round turns into 0, so it counts as horizontal.
		int angle = Math.round((float) (Math.asin(y / z) / Math.PI * 180));
		return angle <= 45 || angle >= 135 && angle != 0;
	}

	private float downX;
	private float downY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The superclass always handles the event first; its result is only logged.
		boolean b = super.onTouchEvent(ev);
		DebugLog.logDebugTag("viewPager", "touch " + ev.getAction() + " " + b);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			boolean horizontalSwipe = isHorizontalSwipe(downX, ev.getX(),
					downY, ev.getY());
			return horizontalSwipe;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatch = super.dispatchTouchEvent(ev);
		DebugLog.logDebugTag("viewPager", "dispatchTouchEvent " + ev.getAction()
				+ " " + dispatch);
		return dispatch;
	}

}
