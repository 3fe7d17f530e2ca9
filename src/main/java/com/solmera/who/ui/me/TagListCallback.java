/*
 * Loads the tag list for a TagListFragment and ends its refresh state on every reply. When the
 * code is 0, it stores the model in fragment.tagList and displays it.
 */
package com.solmera.who.ui.me;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.TagListModel;

class TagListCallback extends JsonCallback<TagListModel> {

    final TagListFragment fragment;

    TagListCallback(TagListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TagListModel model) {
        // 取列表信息
        fragment.forwardFinishAction(LoadState.REFRESH);
        // A nonzero code ends the refresh but leaves the shown tags untouched.
        if (model.code == 0) {
            DebugLog.logDebugTag("MSG", "request success ");
            fragment.tagList = model;
            fragment.showTagInfo(model);
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        fragment.forwardErrorAction(LoadState.REFRESH);
    }
}
