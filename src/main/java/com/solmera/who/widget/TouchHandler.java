/*
 * One-method callback that receives a pressed flag and a motion event and returns a boolean.
 */
package com.solmera.who.widget;

import android.view.MotionEvent;

public interface TouchHandler {
	boolean handleTouch(boolean pressed, MotionEvent ev);
}
