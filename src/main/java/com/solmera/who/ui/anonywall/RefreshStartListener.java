package com.solmera.who.ui.anonywall;

class RefreshStartListener implements zrc.widget.aa {
    final AnonyWallFragment fragment;

    RefreshStartListener(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A pull-to-refresh loads the first page of "all". The -1 values are not sent for REFRESH.
     */
    @Override
    public void a() {
        fragment.requestWall(AnonyListType.all, com.solmera.framework.refresh.LoadState.REFRESH, -1, -1);
    }
}
