/*
 * Retry action for the empty first-load view: sets filterType to 1 and filterSex to 3 on the
 * fragment held by FirstLoadCallback, then reapplies the filter.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final FirstLoadCallback callback;
	
	RetryClickListener(FirstLoadCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		callback.fragment.filterType = 1;
		callback.fragment.filterSex = 3;
		callback.fragment.applyFilter();
	}
}
