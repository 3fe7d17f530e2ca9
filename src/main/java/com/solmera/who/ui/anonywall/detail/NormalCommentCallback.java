/*
 * Handles each page of normal comments requested by loadNormalComments. On every successful reply
 * the dialog is closed and page advances, even when the reply is empty. A non-empty list is
 * appended to the entity, the list is rebuilt and loading is reset; an empty or unsuccessful
 * result switches the list to its complete state. A network error closes the dialog and resets
 * loading without changing page.
 */
package com.solmera.who.ui.anonywall.detail;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyGetNormalCommentModel;

class NormalCommentCallback extends JsonCallback<AnonyGetNormalCommentModel> {
    final AnonyDetailFragment fragment;

    NormalCommentCallback(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void onSuccess(AnonyGetNormalCommentModel model) {
        fragment.notifyRefreshDone();
        fragment.page++;
        if (model != null && model.code == 0 && model.result != null && model.result.normal != null && model.result.normal.size() != 0) {
            if (model.result.normal.size() != 0) {
                fragment.entity.addNormalList(model.result.normal);
            }
            fragment.refreshItems();
            fragment.listView.resetLoadingState();
        } else {
            fragment.listView.showCompleteState();
        }
    }

    @Override
    public void onError(Throwable exp) {
        fragment.notifyRefreshFailed();
        exp.printStackTrace();
        fragment.listView.resetLoadingState();
    }
}
