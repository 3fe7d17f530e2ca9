package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

/**
 * a listener to handle the search box's empty view's click 
 * event, this opens the search box by sliding the content
 * up to the top of the status bar
 */
class SearchEmptyClickListener implements View.OnClickListener {
    /**
     * Forwards the search box's empty-view click to the fragment that owns the box.
     */
    final FriendsFragment2 fragment;
    SearchEmptyClickListener(FriendsFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View arg0) {
        DebugLog.logDebug("EditText onClick() ");
        fragment.openSearchBox();
    }
}
