/*
 * On each page change, sets the title to the one-based index over the selection size and sets the
 * activity's selected indicator to the inverse of checked.
 */
package com.solmera.who.ui.photo;

import android.support.v4.view.ViewPager;

class SelectPageChangeListener implements ViewPager.OnPageChangeListener {

    final SelectPreviewFragment fragment;

    SelectPageChangeListener(SelectPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int index) {
        PreviewActivity activity = ((PreviewActivity) fragment.getActivity());

        activity.setTitleText((index + 1) + "/" + fragment.selectedList.size());
        // checked holds one flag per selectedList entry, so index stays in range while the list is
        // unchanged.
        activity.setSelectedState(!fragment.checked[index]);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }
}
