/*
 * Handles the tag list reply for ImpressionLabelActivity. The model is stored on the activity when
 * the code is 0 and cleared otherwise. For a stored model with a non-null result, sex 3 shows
 * fragment 1 and any other value shows fragment 2.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.TagListModel;

class ImpressionTagsCallback extends JsonCallback<TagListModel> {

    final ImpressionLabelActivity activity;

    ImpressionTagsCallback(ImpressionLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TagListModel result) {
        activity.loadingLayout.hideAllStates();
        if (result.code == 0) {
            activity.tagListModel = result;
            // A null result keeps the stored model but switches to no fragment.
            if (result.result != null) {
                if (result.result.sex == 3) {
                    activity.showFragment(1);
                } else {
                    activity.showFragment(2);
                }

            }
        }else {
            activity.tagListModel = null;
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        // An error leaves tagListModel as it was before the request.
        activity.loadingLayout.hideAllStates();
    }
}
