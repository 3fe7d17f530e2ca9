package com.solmera.who.widget;

public interface OnLayoutListener {
	/**
	 * Called when the user taps retry in LoadingLayout.
	 */
	void onRetry();
}
