/*
 * Left top-bar button for the chat screen: it saves the fragment's draft, then finishes the
 * activity.
 */
package com.solmera.who.ui.chat;

import android.view.View;

class ExitChatListener implements View.OnClickListener {
    final ChatAc chatAc;

    ExitChatListener(ChatAc chatAc) {
        this.chatAc = chatAc;
    }

    @Override
    public void onClick(View v) {
        chatAc.chatFragment.saveDraft();
        chatAc.finish();
    }
}
