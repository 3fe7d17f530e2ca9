/*
 * Caches the child views of a label detail row, including the back, big image and more views, so a
 * reused row is rebound without repeated lookups.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.widget.TagLayout;

class LabelDetailHolder {

    public AsyncImageView iconView;
    public TextView nameView;
    public ImageView backView;
    public ImageView bigImageView;
    public TextView locationView;
    public TextView typeView;
    public TextView timeView;
    public TagLayout tagLayout;
    public TextView moreView;
    public TextView loadMoreView;
    public TextView commentView;
    public TextView prizeView;
    public TextView newLabelView;
}
