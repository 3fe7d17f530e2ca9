/*
 * When run, focuses the chat fragment's input field and then opens the keyboard for it.
 */
package com.solmera.who.ui.chat;

class FocusInputRunnable implements Runnable {
    final ChatFragment fragment;

    FocusInputRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputLayout.getEditText().requestFocus();
        fragment.inputLayout.showKeyboard();
    }
}
