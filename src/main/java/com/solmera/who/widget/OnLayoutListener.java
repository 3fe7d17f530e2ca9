package com.solmera.who.widget;

public interface OnLayoutListener {
	/**
	 * Called after each layout pass of LayoutedLinearyLayout.
	 */
	void onLayout();
}
