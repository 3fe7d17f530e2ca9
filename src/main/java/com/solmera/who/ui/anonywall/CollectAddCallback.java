/*
 * Handles the server reply to adding the host's entity to the collection. Only a non-null response
 * with code 0 shows a success toast, marks the entity as collected and broadcasts the update.
 * Errors are only printed.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

class CollectAddCallback extends JsonCallback<DataModel>{

    final PostMoreMenu host;

    CollectAddCallback(PostMoreMenu host) {
        this.host = host;
    }

    @Override
    public synchronized void onSuccess(DataModel response) {
        if (response != null) {

            if (response.code == 0) {
                ToastUtil.showLongRes(host.context, R.string.anony_add_collect_success);
                host.entity.collect = true;
                // The broadcast is sent after the flag is set, so the entity it carries already
                // has collect set to true.
                AnonyDataChangeReceiverManager.sendEntityUpdate(host.context, host.entity);
            }
        }
    }

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }
}
