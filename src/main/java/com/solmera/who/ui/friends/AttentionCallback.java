/*
 * Turns the attention-list response into list rows for AttentionListFragment by writing into the
 * fragment's shared items list and then notifying its adapter. On either outcome the fragment's
 * refresh indicator is ended first, and a failure swaps in the no-network view.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.R;
import com.solmera.who.model.AttentionModel;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.ui.friends.item.AttentionItem;

class AttentionCallback extends JsonCallback<AttentionModel> {
    final AttentionListFragment fragment;

    AttentionCallback(AttentionListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AttentionModel model) {
        this.fragment.notifyRefreshDone();
        int size;
        // A non-null but empty result clears the rows without showing the placeholder; only a null
        // model or null result shows it.
        if(model != null && model.result != null) {
            this.fragment.items.clear();
            size = model.result.size();

            for(int i = 0; i < size; ++i) {
                TagListModelResult result = model.result.get(i);
                AttentionItem item = new AttentionItem(this.fragment.getActivity(), result);
                this.fragment.items.add(item);
            }
        } else {
            this.fragment.showPart(R.drawable.part_icon_attention, R.string.part_no_attention, R.string.find_friends, this.fragment);
        }

        // Runs on both branches so the list redraws after its rows change.
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        this.fragment.notifyRefreshFailed();
        this.fragment.showNoNetwork(this.fragment);
    }
}
