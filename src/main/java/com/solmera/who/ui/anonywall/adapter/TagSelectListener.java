/*
 * Handles taps in a label item's tag layout by marking the tapped tag view as selected.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.view.View;

import com.solmera.who.model.TagModel;
import com.solmera.who.widget.OnTagClickListener;
import com.solmera.who.widget.TagLayout;

class TagSelectListener implements OnTagClickListener {

    /**
     * The label item that created this listener on bind.
     */
    final DynamicLabelItem owner;

    TagSelectListener(DynamicLabelItem owner_) {
        owner = owner_;
    }

    @Override
    public void onTagClick(TagLayout tagLayout, View v, TagModel tag) {
        // Selection is only set here; nothing in this listener clears it.
        v.setSelected(true);
    }
}
