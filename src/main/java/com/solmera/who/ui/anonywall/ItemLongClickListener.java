package com.solmera.who.ui.anonywall;

import android.view.View;

import zrc.widget.ZrcListView;

class ItemLongClickListener implements zrc.widget.x {
    final AnonyWallFragment fragment;

    ItemLongClickListener(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns true without acting on the row.
     */
    @Override
    public boolean a(ZrcListView parent, View view, int position, long id) {
        return true;
    }
}
