/*
 * Forwards a click on the view it is set on to the chat fragment, which sends the text in its
 * input.
 */
package com.solmera.who.ui.chat;

import android.view.View;

class ChatClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendInputText();
    }
}
