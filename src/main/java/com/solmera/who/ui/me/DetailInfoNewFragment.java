/*
 * Inflates the new detail-info layout without attaching it and returns it wrapped by the base
 * class's createContentLayout; onActivityCreated adds nothing beyond the base behaviour.
 */
package com.solmera.who.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;

public class DetailInfoNewFragment extends PartFragment {
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me_detail_info_new, container, false);
        // container must be non-null here, since its context builds the wrapper.
        return createContentLayout(container.getContext(), rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
