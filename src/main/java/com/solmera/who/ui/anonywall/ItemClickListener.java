package com.solmera.who.ui.anonywall;

import android.view.View;

import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.ui.anonywall.adapter.CommentItem;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;

import zrc.widget.ZrcListView;

class ItemClickListener implements zrc.widget.w {
    final AnonyWallFragment fragment;

    ItemClickListener(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only CommentItem rows open the detail screen. The comment is passed along with its entity,
     * and other row types ignore taps.
     */
    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        MultiItem item = (MultiItem) parent.getAdapter().getItem(position);
        if(item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;
            DynamicDetailAc.startWithEntity(fragment.getActivity(), commentItem.getEntity2(), true, commentItem.getComment());
        }
    }

}
