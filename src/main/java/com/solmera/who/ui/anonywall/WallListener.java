package com.solmera.who.ui.anonywall;

/**
 * Pull-list listener bound to the wall fragment.
 */
class WallListener implements zrc.widget.x {


    final AnonyWallFragment2 wall;


    WallListener(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }
}
