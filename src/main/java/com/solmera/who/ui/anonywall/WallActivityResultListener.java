/*
 * Relays each activity result delivered by the host activity straight to the wall fragment's
 * onActivityResult.
 */
package com.solmera.who.ui.anonywall;

import android.content.Intent;

import com.solmera.who.ui.home.ActivityResultListener;

class WallActivityResultListener implements ActivityResultListener {

    final AnonyWallFragment2 wall;

    WallActivityResultListener(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        wall.onActivityResult(requestCode, resultCode, data);
    }

}
