/*
 * Keeps the activity title in step with the pager, showing the one-based page over the size of
 * picPaths, so index 0 of 4 reads 1/4; the other two callbacks do nothing.
 */
package com.solmera.who.ui.photo;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    final PreviewFragment fragment;

    PreviewPageChangeListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int index) {
        ((PreviewActivity) fragment.getActivity()).setTitleText((index + 1) + "/" + fragment.picPaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
