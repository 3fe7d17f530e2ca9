/*
 * Receives a rectangle as start and end x,y coordinates.
 */
package com.solmera.who.widget;

public interface OnRectChangedListener {
	void onRectChanged(int startX, int startY, int endX, int endY);
}
