/*
 * Moves the owner's tag pager one page forward without animation; e.g. at index 4 of 5 tags
 * nothing happens.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final FriendsTagView owner;
	
	NextPageClickListener(FriendsTagView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int index = owner.views.pager.getCurrentItem() + 1;
		if (index < owner.tags.size()) {
			owner.views.pager.setCurrentItem(index, false);
		}
	}
}
