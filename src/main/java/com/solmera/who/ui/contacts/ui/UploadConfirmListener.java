package com.solmera.who.ui.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.widget.TipDialog;

/**
 * Confirm handler for the upload dialog: it starts a ContactManager upload, using the clicked
 * TextView's context as the activity, then dismisses the dialog.
 */
class UploadConfirmListener implements View.OnClickListener {
    final UploadClickListener clickListener;
    final TipDialog tipDialog;

    UploadConfirmListener(UploadClickListener uploadclicklistener, TipDialog tipdialog)
    {
        clickListener = uploadclicklistener;
        tipDialog = tipdialog;
    }

    @Override
    public void onClick(View view)
    {
        // While an upload is already running, the click does nothing and the dialog stays open.
        // The context must be an Activity for the cast below.
        if(!ContactManager.getInstance(clickListener.textView.getContext()).isRunning())
        {
            ContactManager.getInstance(clickListener.textView.getContext()).startUpload((Activity)clickListener.textView.getContext());
            tipDialog.dismiss();
        }
    }
}
