/*
 * When the list asks for more at its bottom, fetches the next page of normal comments;
 * NormalCommentCallback then advances the page counter.
 */
package com.solmera.who.ui.anonywall.detail;

import com.solmera.who.widget.RefreshCallback;

class LoadMoreListener implements RefreshCallback {
    final AnonyDetailFragment fragment;

    LoadMoreListener(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadNormalComments();
    }
}
