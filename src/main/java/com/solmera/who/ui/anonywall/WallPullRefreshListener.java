/*
 * On pull-to-refresh, reloads the whole "all" section as a REFRESH, with both trailing arguments
 * set to -1.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.refresh.LoadState;

class WallPullRefreshListener implements zrc.widget.aa {

    final AnonyWallFragment2 wall;

    WallPullRefreshListener(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    public void a() {
        wall.loadWall(WallSection.all, LoadState.REFRESH, -1, -1);
    }
}
