/*
 * Handles the reply to a sex update for OthersTagFragment. The loading overlay is hidden on every
 * outcome, and only a code of 0 applies the change.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.DataModel;

class SexUpdateCallback2 extends JsonCallback<DataModel> {
    final int sex;
    final OthersTagFragment fragment;

    SexUpdateCallback2(OthersTagFragment fragment, int sex) {
        super();
        this.fragment = fragment;
        this.sex = sex;
    }

    @Override
    public void onSuccess(DataModel model) {
        this.fragment.loadingLayout.hideAllStates();
        if(model.code == 0) {
            // Uses the sex given at construction, not a value read from the response.
            this.fragment.updateSexLayout(this.sex);
        }

    }

    @Override
    public void onError(Throwable e) {
        this.fragment.loadingLayout.hideAllStates();
        e.printStackTrace();
    }
}
