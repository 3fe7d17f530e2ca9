/*
 * Returns true for every position passed to a, whatever the row, and changes nothing.
 */
package com.solmera.who.ui.anonywall;

import android.view.View;

import zrc.widget.ZrcListView;

class WallListener implements zrc.widget.x {


    final AnonyWallFragment2 wall;


    WallListener(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    public boolean a(ZrcListView parent, View view, int position, long id) {
        return true;
    }
}
