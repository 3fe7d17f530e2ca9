/*
 * Handles the tag tip dialog's confirm tap: it opens FriendsListActivity from the fragment, then
 * dismisses the dialog it was created with, which leads the user toward labeling contacts.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.view.View;

import com.solmera.who.widget.TipDialog;

class TipDialogClickListener implements View.OnClickListener {
    final FriendsFragment2 fragment;
    final TipDialog dialog;
    TipDialogClickListener(FriendsFragment2 fragment, TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(fragment.getActivity(), FriendsListActivity.class);
        fragment.startActivity(i);
        dialog.dismiss();
    }
}
