/*
 * Shows the tags passed in the host activity's Intent under "tags" in large style, with a back
 * button that finishes the activity. tagLayout is found in onCreateView and filled in
 * onActivityCreated, which runs after it, so tagLayout is set by the time setTags is called.
 */
package com.solmera.who.ui.anonywall.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

public class TagLabelFragment extends PartFragment implements View.OnClickListener {

    private TagLayout tagLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_label_info, null);
        tagLayout =(TagLayout) view.findViewById(R.id.tag_layout);
        view.findViewById(R.id.img_back).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing extra yields null, which setTags receives unchanged.
        ArrayList tagNames = getActivity().getIntent().getParcelableArrayListExtra("tags");
        tagLayout.setTags(tagNames, TagStyle.big);
    }

    @Override
    public void onClick(View v) {
        // Only img_back registers this listener, so any click that reaches it closes the screen.
        getActivity().finish();
    }
}
