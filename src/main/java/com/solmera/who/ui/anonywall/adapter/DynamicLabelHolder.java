/*
 * Caches the child views of one label post row so a recycled row can be rebound without repeated
 * lookups; it is stored as the row view's tag.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.widget.TagLayout;

class DynamicLabelHolder {

    public AsyncImageView iconView;
    public TextView nameView;
    public TextView typeView;
    public TextView locationView;
    public TextView newLabelView;
    public View loadMoreContainer;
    public TextView timeView;
    protected View loadMoreView;
    public ImageView moreView;
    public TextView prizeView;
    public TextView commentView;
    public TagLayout tagLayout;


}
