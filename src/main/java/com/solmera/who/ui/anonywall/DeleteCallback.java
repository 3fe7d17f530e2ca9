/*
 * Handles the server reply to deleting the host's entity. Only a non-null response with code 0
 * shows a success toast and broadcasts the entity's removal.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

class DeleteCallback extends JsonCallback<DataModel> {

    final PostMoreMenu host;

    DeleteCallback(PostMoreMenu host) {
        this.host = host;
    }

    @Override
    public synchronized void onSuccess(DataModel response) {
        if (response != null) {

            if (response.code == 0) {
                ToastUtil.showLongRes(host.context, R.string.anony_delte_success);
                AnonyDataChangeReceiverManager.sendEntityRemove(host.context, host.entity);
            }
        }
    }

    @Override
    public void onError(Throwable e1) {
        // A failed delete is only printed; the user sees no message.
        e1.printStackTrace();
    }
}
