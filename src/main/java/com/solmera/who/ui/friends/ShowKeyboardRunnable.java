/*
 * Runnable that asks the input method manager to show the soft keyboard for the tag search box's
 * edit text. TagSearchFragment posts it with a delay after building its view.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final TagSearchFragment fragment;

    ShowKeyboardRunnable(TagSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this a soft request, which the system may decline.
        imm.showSoftInput(fragment.searchBox.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
}
