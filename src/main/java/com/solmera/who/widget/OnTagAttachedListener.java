package com.solmera.who.widget;

import com.solmera.who.model.TagModel;

/**
 * Receives added tags, refresh requests and failures from the tag input.
 */
public interface OnTagAttachedListener
{
	public void onTagAdded(TagModel tag);

	public void onRefresh();
	
	public void onError();
}
