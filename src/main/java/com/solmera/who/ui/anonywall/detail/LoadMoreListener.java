package com.solmera.who.ui.anonywall.detail;

import com.solmera.who.widget.OnLoadMoreListener;

/**
 * Each load-more request fetches the fragment's current page of normal comments.
 */
class LoadMoreListener implements OnLoadMoreListener {
    final AnonyDetailFragment fragment;

    LoadMoreListener(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNormalComments();
    }
}
