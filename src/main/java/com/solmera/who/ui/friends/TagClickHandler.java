/*
 * Maps a click on a selected-tag chip to its position in the owner's tags by matching the chip
 * text, then removes that tag from the filter. The clicked view has to be a TextView, and a text
 * with no match leaves index at tags.size().
 */
package com.solmera.who.ui.friends;

import android.view.View;
import android.widget.TextView;

import com.solmera.who.model.TagModel;
import com.solmera.who.widget.OnTagClickListener;
import com.solmera.who.widget.TagLayout;

import java.util.Iterator;

class TagClickHandler implements OnTagClickListener {
	final FriendsTagView owner;

	TagClickHandler(FriendsTagView owner) {
		this.owner = owner;
	}

	@Override
	public void onTagClick(TagLayout l, View v, TagModel model) {
		TextView textView = (TextView) v;
		Iterator<TagModel> iterator = this.owner.tags.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			if (iterator.next().name.equals(textView.getText().toString())) {
				break;
			}
			index++;
		}
		this.owner.removeTag(index);
	}
}
