/*
 * Opens the detail screen for a tapped entry in the message list. It reads the message at the
 * tapped position from the fragment's shared messages list and passes either no comment or the
 * message's comment to DynamicDetailAc, depending on whether that comment's fid is 0.
 */
package com.solmera.who.ui.anonywall;

import android.view.View;
import android.widget.AdapterView;

import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyMessage;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;

/**
 * Listener for the message list item click event.
 */
class AnonyItemClickListener implements AdapterView.OnItemClickListener {
    
    final AnonyMessageListFragment fragment;
    
    /**
     * Constructs the listener with specified message list fragment.
     * 
     * @param fragment
     *            the message list fragment
     */
    AnonyItemClickListener(AnonyMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnonyMessage anonyMessage = fragment.messages.get(position);
        AnonyCommentModel origin = anonyMessage.getComment(fragment.getActivity());
        // A fid of 0 opens the detail with false and no comment; any other fid passes true and the
        // comment itself.
        if (origin.fid == 0) {
            DynamicDetailAc.startWithIds(fragment.getActivity(), anonyMessage.aid, anonyMessage.tid, false,
                    null);
        } else {
            DynamicDetailAc.startWithIds(fragment.getActivity(), anonyMessage.aid, anonyMessage.tid, true, origin);
        }
    }
}
