/*
 * Tapping a comment row makes that comment the reply target. It stores the comment's fid in
 * replyToFid, opens the input with the keyboard and formats that fid into the reply hint. Taps on
 * rows that are not CommentItem do nothing.
 */
package com.solmera.who.ui.anonywall.detail;

import android.view.View;
import android.widget.AdapterView;

import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.R;
import com.solmera.who.ui.anonywall.adapter.CommentItem;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final AnonyDetailFragment fragment;

    CommentItemClickListener(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() counts the footer in its positions, so a footer tap yields no
        // CommentItem and falls through.
        MultiItem item = (MultiItem) parent.getAdapter().getItem(position);
        if (item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;
            fragment.replyToFid = commentItem.getComment().fid;
            fragment.showInput();
            fragment.inputLayout.getEditText().setHint(String.format(fragment.getResources().getString(R.string.anony_comment_other_comment), fragment.replyToFid));
        }
    }
}
