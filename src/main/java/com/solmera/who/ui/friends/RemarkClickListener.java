/*
 * Click listener that calls finishWithRemark on the FriendsRemarkAc it was given, for any view
 * clicked.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class RemarkClickListener implements View.OnClickListener {
    final FriendsRemarkAc remarkActivity;

    RemarkClickListener(FriendsRemarkAc remarkActivity) {
        this.remarkActivity = remarkActivity;
    }

    @Override
    public void onClick(View v) {
        remarkActivity.finishWithRemark();
    }
}
