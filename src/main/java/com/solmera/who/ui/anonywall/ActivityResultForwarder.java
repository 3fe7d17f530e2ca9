package com.solmera.who.ui.anonywall;

import android.content.Intent;

import com.solmera.who.ui.home.ActivityResultListener;

/**
 * Passes activity results from MainTabActivity back to the wall fragment.
 */
class ActivityResultForwarder implements ActivityResultListener {
    final AnonyWallFragment fragment;

    ActivityResultForwarder(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
