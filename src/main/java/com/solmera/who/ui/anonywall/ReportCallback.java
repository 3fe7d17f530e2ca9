/*
 * Handles the reply to a report request. On code 0 it shows a success toast through the owning
 * ReportDialogHandler's context; other codes are silent and errors are only printed.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

class ReportCallback extends JsonCallback<DataModel> {

    final ReportDialogHandler owner;

    ReportCallback(ReportDialogHandler reportDialogHandler) {
        owner = reportDialogHandler;
    }

    @Override
    public synchronized void onSuccess(DataModel dataModel) {
        if (dataModel != null && dataModel.code == 0) {
            ToastUtil.showLongRes(owner.context, R.string.report_success);
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
    }
}
