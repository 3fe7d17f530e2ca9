/*
 * Handles the server reply to cancelling the collection of the host's entity. Only a non-null
 * response with code 0 shows a success toast, clears the entity's collect flag and broadcasts the
 * update. Errors are only printed, with no message to the user.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

class CollectCancelCallback extends JsonCallback<DataModel>{

    final PostMoreMenu host;

    CollectCancelCallback(PostMoreMenu host) {
        this.host = host;
    }

    @Override
    public synchronized void onSuccess(DataModel response) {
        if (response != null) {

            if (response.code == 0) {
                ToastUtil.showLongRes(host.context, R.string.anony_cancel_collect_success);
                host.entity.collect = false;
                AnonyDataChangeReceiverManager.sendEntityUpdate(host.context, host.entity);
            }
        }
    }

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }
}
