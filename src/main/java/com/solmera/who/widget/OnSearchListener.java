/*
 * Receives comma-joined tag names and whether a tag was selected.
 */
package com.solmera.who.widget;

public interface OnSearchListener {
	void searchByLabel(String tabName,boolean selected);
}
