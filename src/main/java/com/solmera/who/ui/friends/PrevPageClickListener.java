/*
 * Moves the owner's tag pager one page back without animation; on the first page, index -1 fails
 * the check.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
	final FriendsTagView owner;
	
	PrevPageClickListener(FriendsTagView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int index = owner.views.pager.getCurrentItem() - 1;
		if (index >= 0) {
			owner.views.pager.setCurrentItem(index, false);
		}
	}
}
