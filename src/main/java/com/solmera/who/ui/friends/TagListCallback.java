/*
 * Handles the owner's label request from MyTagFragment.loadTagList: success restores the view and
 * stores and shows the result, while failure hides the view and offers a retry.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.refresh.LoadState;
import com.solmera.who.model.TagListModel;

class TagListCallback extends JsonCallback<TagListModel> {
    final MyTagFragment fragment;

    TagListCallback(MyTagFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TagListModel result) {
        fragment.forwardFinishAction(LoadState.REFRESH);
        // rootView is null until onCreateView runs; onError hides it, so a success must make it
        // visible again.
        if (null != fragment.rootView) {
            fragment.rootView.setVisibility(View.VISIBLE);
        }

        fragment.hidePart();

        // With a non-zero code or no result, the profile views stay as they were.
        if (result.code == 0 && null != result.result) {
            fragment.tagListResult = result.result;
            fragment.showTagList();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        fragment.forwardErrorAction(LoadState.REFRESH);

        if (null != fragment.rootView) {
            fragment.rootView.setVisibility(View.GONE);
        }

        fragment.showNoNetwork(new RetryClickListener2(this));
    }
}
