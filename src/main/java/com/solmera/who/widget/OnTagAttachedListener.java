package com.solmera.who.widget;

import com.solmera.who.model.TagModel;

/**
 * Told when a tag submit starts, when the tag was attached, and when it failed.
 */
public interface OnTagAttachedListener
{
	public void onTagAttached(TagModel tag);

	public void onAttachStart();
	
	public void onAttachFailed();
}
