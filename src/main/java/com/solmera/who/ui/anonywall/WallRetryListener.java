/*
 * Passes each ReloadListener reload request straight to the wall fragment's reload.
 */
package com.solmera.who.ui.anonywall;

class WallRetryListener implements ReloadListener {

    final AnonyWallFragment2 wall;

    WallRetryListener(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    public void reload() {
        wall.reload();
    }
}
