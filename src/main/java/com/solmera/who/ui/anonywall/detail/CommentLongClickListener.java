/*
 * Long-pressing a comment row opens an AnonyCommentPopup anchored at the pressed view, built from
 * that item's entity and comment; other rows do nothing.
 */
package com.solmera.who.ui.anonywall.detail;

import android.view.View;
import android.widget.AdapterView;

import com.solmera.who.ui.anonywall.AnonyCommentPopup;
import com.solmera.who.ui.anonywall.adapter.CommentItem;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final AnonyDetailFragment fragment;

    CommentLongClickListener(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent.getAdapter().getItem(position) instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) parent.getAdapter().getItem(position);
            AnonyCommentPopup menu = AnonyCommentPopup.create(fragment.getActivity(), v, commentItem.getEntity2(), commentItem.getComment());
            menu.show();
        }
        // The long press is reported as not consumed, even when the popup has opened.
        return false;
    }
}
