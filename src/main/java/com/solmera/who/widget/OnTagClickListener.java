/*
 * Reports a tag click with its TagLayout, the clicked view and the tag's model.
 */
package com.solmera.who.widget;

import android.view.View;

import com.solmera.who.model.TagModel;

public interface OnTagClickListener {
	
	 void onTagClick(TagLayout tagLayout, View view, TagModel tagModel);
}
