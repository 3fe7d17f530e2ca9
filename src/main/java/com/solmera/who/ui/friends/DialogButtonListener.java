/*
 * Click handler for the avatar picker sheet's cancel button: it logs a debug line and dismisses
 * the dialog it was given, so no avatar request is sent.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.widget.BottomSheetDialog;

class DialogButtonListener implements View.OnClickListener {
    final MyTagFragment fragment;

    private final BottomSheetDialog dialog;

    DialogButtonListener(MyTagFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logDebugTag("MSG", " bottom btn clicked ");
        dialog.dismiss();
    }
}
