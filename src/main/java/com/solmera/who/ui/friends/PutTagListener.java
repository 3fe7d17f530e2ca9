/*
 * Reacts to PutTagLayout attach events for OthersTagFragment: loading is shown when an attach
 * starts and hidden when it ends either way; a success also hides the no-tag text and appends the
 * tag in the big style.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.who.model.TagModel;
import com.solmera.who.widget.OnTagAttachedListener;
import com.solmera.who.widget.TagStyle;

class PutTagListener implements OnTagAttachedListener {
    final OthersTagFragment fragment;

    PutTagListener(OthersTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttachStart() {
        fragment.loadingLayout.showLoading();
    }

    @Override
    public void onTagAttached(TagModel tag) {
        fragment.noTagView.setVisibility(View.GONE);
        fragment.tagListLayout.addTag(tag, TagStyle.big);
        fragment.loadingLayout.hideAllStates();
    }

    @Override
    public void onAttachFailed() {
        fragment.loadingLayout.hideAllStates();
    }
}
