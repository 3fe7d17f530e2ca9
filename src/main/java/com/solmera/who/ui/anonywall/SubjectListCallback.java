package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyWallModel;

class SubjectListCallback extends JsonCallback<AnonyWallModel> {
    final AnonyWallFragment fragment;

    SubjectListCallback(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces all rows with the model's list. The adapter is notified even when the model is
     * unusable.
     */
    @Override
    public synchronized void onSuccess(AnonyWallModel result) {
        if (result != null && result.code == 0 && result.result != null && result.result.list != null) {
            fragment.items.clear();
            fragment.entities.clear();
            fragment.items.addAll(fragment.buildListItems(result.result.list, false));
            fragment.entities.addAll(result.result.list);
            fragment.notifyRefreshDone();

        }
        fragment.adapter.notifyDataSetChanged();
    }
}
