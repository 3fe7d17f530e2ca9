/*
 * Keeps the remark length label current. Each text change formats the mark_length string with the
 * new character count; for example, typing "hello" passes 5. The before and after hooks do
 * nothing.
 */
package com.solmera.who.ui.friends;

import android.text.Editable;
import android.text.TextWatcher;

import com.solmera.who.R;

class RemarkTextWatcher implements TextWatcher {

    final FriendsRemarkFragment fragment;

    RemarkTextWatcher(FriendsRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s.length() is the whole current text, not the count of changed characters.
        fragment.lengthView.setText(String.format(fragment.getActivity().getString(R.string.mark_length),
                s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
