package com.solmera.who.ui.anonywall;

import android.view.ViewGroup;

import com.solmera.framework.util.DeviceInfo;

class HeaderSizeRunnable implements Runnable {
    final AnonyWallFragment fragment;

    HeaderSizeRunnable(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = fragment.headerImage.getLayoutParams();
        layoutParams.width = DeviceInfo.getInstance(fragment.getActivity()).getScreenWidth();
        // With a screen width of 1080, the height is (int)(1080 × 0.4236111) = 457.
        layoutParams.height = (int) (layoutParams.width * 0.4236111f);
    }
}
