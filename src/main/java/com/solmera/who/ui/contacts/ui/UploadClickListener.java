package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.widget.TipDialog;

/**
 * Handles the refresh button on the friends title bar by showing a TipDialog that asks to upload
 * the phone book. The dialog's confirm button gets an UploadConfirmListener, which starts the
 * upload.
 */
class UploadClickListener implements View.OnClickListener {
    final FriendContactFragment fragment;
    final TextView textView;

    UploadClickListener(FriendContactFragment friendcontactfragment, TextView textview1)
    {
        fragment = friendcontactfragment;
        textView = textview1;
    }

    @Override
    public void onClick(View view)
    {
        TipDialog tipdialog = TipDialog.create(textView.getContext());
        tipdialog.setIconResId(R.drawable.dialog_icon2);
        tipdialog.setMessage(textView.getContext().getString(R.string.sure_upload_phone_book));
        // The dialog is passed along so the confirm handler can dismiss it once the upload starts.
        tipdialog.setConfirmButton(fragment.getString(R.string.i_want_upload), new UploadConfirmListener(UploadClickListener.this, tipdialog));
        tipdialog.show();
    }
}
