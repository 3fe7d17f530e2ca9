/*
 * Opens FriendsListActivity on click, building the intent on the fragment's activity and launching
 * it through the fragment.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.view.View;

class FriendsListClickListener implements View.OnClickListener
{
	final FriendsFragment fragment;
	
	FriendsListClickListener(FriendsFragment fragmentAc)
	{
		this.fragment = fragmentAc;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), FriendsListActivity.class);
		fragment.startActivity(intent);
	}
	
}
