/*
 * Tapping the comment box calls showInput again, which refocuses it, shows the keyboard and marks
 * it visible.
 */
package com.solmera.who.ui.anonywall.detail;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final AnonyDetailFragment fragment;

    InputClickListener(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInput();
    }
}
