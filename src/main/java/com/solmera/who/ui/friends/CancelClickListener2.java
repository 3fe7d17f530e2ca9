/*
 * Closes the given confirmation dialog when its cancel button is clicked; the fragment reference
 * is stored but the click does not use it.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.who.base.MessageDialog;

class CancelClickListener2 implements View.OnClickListener {
    final FriendDetailFragment fragment;
    final MessageDialog dialog;

    CancelClickListener2(FriendDetailFragment friendDetailFragment, MessageDialog messageDialog) {
        this.fragment = friendDetailFragment;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
