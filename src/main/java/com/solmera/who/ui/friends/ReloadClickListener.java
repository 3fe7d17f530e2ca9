/*
 * Click handler that only opens the fragment's filter dialog and starts no request itself.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	final FriendsFragment fragment;

	ReloadClickListener(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.showFilterDialog();
	}
}
