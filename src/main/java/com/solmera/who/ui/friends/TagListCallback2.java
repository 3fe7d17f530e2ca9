/*
 * Fills OthersTagFragment from a tag-list response: its tags, its no-tag placeholder, its
 * recommended example tags and its sex layout, and it keeps the result on the fragment. The
 * loading overlay is hidden on every outcome, and a nonzero code or null result changes nothing
 * else.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.TagListModel;
import com.solmera.who.widget.TagStyle;

class TagListCallback2 extends JsonCallback<TagListModel> {
    final OthersTagFragment fragment;

    TagListCallback2(OthersTagFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TagListModel model) {
        this.fragment.loadingLayout.hideAllStates();
        if(model.code == 0 && model.result != null) {
            if(model.result.getLableList() != null && model.result.getLableList().size() != 0) {
                this.fragment.tagListLayout.setTags(model.result.getLableList(), TagStyle.big);
                // The empty placeholder shows only when no tags arrived.
                this.fragment.noTagView.setVisibility(View.GONE);
            } else {
                this.fragment.noTagView.setVisibility(View.VISIBLE);
            }

            this.fragment.tagListResult = model.result;
            // An empty or missing recommendation list leaves the example tags as they were.
            if(model.result.recom != null && model.result.recom.size() != 0) {
                this.fragment.exampleTagLayout.setTagNames(model.result.recom, TagStyle.normal);
            }

            // Here the sex comes from the server result, unlike in SexUpdateCallback2.
            this.fragment.updateSexLayout(model.result.sex);
        }

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        this.fragment.loadingLayout.hideAllStates();
    }
}
