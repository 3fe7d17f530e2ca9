package com.solmera.who.ui.photo;

import android.widget.AbsListView;

/**
 * Binds the shown cells again (pictures and check marks) when the grid comes to rest after a
 * fling.
 */
class PhotoScrollListener implements AbsListView.OnScrollListener {

    final PhotoListFragment fragment;
    /**
     * Tracks the previous state, because only the change from fling to idle counts.
     */
    private int lastState = SCROLL_STATE_IDLE;

    PhotoScrollListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Rest after a touch scroll doesn't rebind; only a fling does.
        if (scrollState == SCROLL_STATE_IDLE && lastState == SCROLL_STATE_FLING) {
            fragment.adapter.notifyDataSetChanged();
        }
        lastState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
