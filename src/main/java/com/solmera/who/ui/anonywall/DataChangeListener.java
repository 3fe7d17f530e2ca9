package com.solmera.who.ui.anonywall;

class DataChangeListener implements ReloadListener {
    final AnonyWallFragment fragment;

    DataChangeListener(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A data change triggers a full reload from the first page.
     */
    @Override
    public void reload() {
        fragment.reloadAll();
    }
}
