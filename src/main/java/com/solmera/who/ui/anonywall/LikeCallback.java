/*
 * Handles the server reply to a like request for one wall entry. On code 0 it raises the entry's
 * like count, marks it liked, shows a toast and broadcasts the updated entity through
 * AnonyDataChangeReceiverManager so other screens can refresh it. Errors are only printed.
 */
package com.solmera.who.ui.anonywall;

import android.content.Context;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.model.DataModel;

final class LikeCallback extends JsonCallback<DataModel> {
    final AnonyModel.AnonyEntity entity;
    final Context context;

    LikeCallback(AnonyModel.AnonyEntity anonyEntity, Context context) {
        entity = anonyEntity;
        this.context = context;
    }

    @Override
    public synchronized void onSuccess(DataModel dataModel) {
        if (dataModel != null && dataModel.code == 0) {
            entity.like_count++;
            entity.like = true;
            ToastUtil.showLongRes(context, R.string.anony_prize_success);
            AnonyDataChangeReceiverManager.sendEntityUpdate(context, entity);
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
    }
}
