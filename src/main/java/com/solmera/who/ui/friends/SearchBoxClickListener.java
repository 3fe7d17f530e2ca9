/*
 * A click on the search box's empty view only opens the fragment's tag popup.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class SearchBoxClickListener implements View.OnClickListener {
	final FriendsRootView viewModel;

	SearchBoxClickListener(FriendsRootView rootView) {
		this.viewModel = rootView;
	}

	@Override
	public void onClick(View v) {
        DebugLog.logDebug("EditText onClick() ");
        viewModel.fragment.showTagPopup();
	}
	
}
