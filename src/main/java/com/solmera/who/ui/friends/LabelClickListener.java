/*
 * Toggles the tag at the page position taken when the page was built: a selected tag is dropped
 * from the filter, any other tag is selected.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.TagModel;

class LabelClickListener implements View.OnClickListener {
	final TagPagerAdapter adapter;
	final int position;

	LabelClickListener(TagPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebugTag("MSG", "selected = " + this.adapter.owner.tags.get(position).selected);
		if (this.adapter.owner.tags.get(position).selected == 1) {
			this.adapter.owner.removeTag(position);
		} else {
			this.adapter.owner.selectTag(position);
		}
	}
}
