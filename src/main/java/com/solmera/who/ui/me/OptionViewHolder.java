/*
 * Caches a row's TextView so recycled list rows skip the view lookup.
 */
package com.solmera.who.ui.me;

import android.widget.TextView;

class OptionViewHolder {

    final OptionListAdapter adapter;
    TextView textView;

    OptionViewHolder(OptionListAdapter adapter) {
        this.adapter = adapter;
    }
}
