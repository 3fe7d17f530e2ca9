/*
 * Opens the detail screen when a comment row of the wall list is tapped, passing the row's entity,
 * true and its comment to DynamicDetailAc.startWithEntity. Taps on other row types do nothing.
 */
package com.solmera.who.ui.anonywall;

import android.view.View;

import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.ui.anonywall.adapter.CommentItem;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;

import zrc.widget.ZrcListView;

class WallItemClickListener implements zrc.widget.w {

    final AnonyWallFragment2 wall;

    WallItemClickListener(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        // Every adapter item is cast to MultiItem before the type check.
        MultiItem item = (MultiItem) parent.getAdapter().getItem(position);

        if (item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;

            DynamicDetailAc.startWithEntity(wall.getActivity(),
                    commentItem.getEntity2(), true, commentItem.getComment());

        }

    }
}
