/*
 * Handles the reply to saving impressions for ImpressionLabelActivity. The loading states are
 * hidden on both success and error, and only a code of 0 moves the activity to fragment 2.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.DataModel;

class ImpressionSaveCallback extends JsonCallback<DataModel>{

    final ImpressionLabelActivity activity;

    ImpressionSaveCallback(ImpressionLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataModel result) {
        activity.loadingLayout.hideAllStates();
        if (result.code == 0) {
            activity.showFragment(2);
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.loadingLayout.hideAllStates();
        error.printStackTrace();
    }
}
