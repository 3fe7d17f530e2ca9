/*
 * Closes the tag search activity when its outer container is tapped, with no transition animation
 * because both animation resources are 0.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class TagSearchCloseListener implements View.OnClickListener {
    final TagSearchFragment fragment;
    TagSearchCloseListener(TagSearchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(0, 0);
    }
}
