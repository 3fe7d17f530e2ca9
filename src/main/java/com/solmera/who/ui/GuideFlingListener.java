/*
 * Tells Guide's gesture detector whether a fling should close the guide: on the last page, mostly
 * horizontal, and moving left by at least swipeThreshold pixels.
 */
package com.solmera.who.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideFlingListener extends GestureDetector.SimpleOnGestureListener {
	GuideFlingListener(Guide ac) {
		guide = ac;
	}

	final Guide guide;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (guide.currentPage == guide.mainImages.length - 1
				&& (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))) {
			// Only the leftward case returns true. Example: with a 360 threshold, a fling from x
			// 900 to 500 gives 400 and closes; 500 to 900 gives -400 and does not.
			if (e1.getX() - e2.getX() <= -guide.swipeThreshold || e1.getX() - e2.getX() >= guide.swipeThreshold) {
				if (e1.getX() - e2.getX() >= guide.swipeThreshold) {
					return true;
				}
			}
		}
		return false;
	}
}
