/*
 * Confirm button of the resend dialog: it resends the message and row that confirmResend stored,
 * then closes the dialog.
 */
package com.solmera.who.ui.chat;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final ChatAc chatAc;

    ResendClickListener(ChatAc chatAc) {
        this.chatAc = chatAc;
    }

    @Override
    public void onClick(View v) {
        chatAc.resend(chatAc.resendMessage, chatAc.pendingItem);
        chatAc.resendDialog.dismiss();
    }
}
