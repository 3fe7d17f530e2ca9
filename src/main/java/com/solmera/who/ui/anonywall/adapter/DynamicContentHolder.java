/*
 * Caches the child views of one inflated post row, so a recycled row can be rebound without
 * repeating findViewById. It is stored as the row view's tag and read back on reuse.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.widget.DanmuView;
import com.viewpagerindicator.CirclePageIndicator;

class DynamicContentHolder {

    public AsyncImageView iconView;
    public TextView nameView, typeView;
    public TextView contentView;
    public ViewPager imagePager;
    public TextView locationView;
    public TextView timeView;
    public DanmuView danmuView;
    public ImageView moreView;
    public TextView prizeView;
    public TextView commentView;
    public CirclePageIndicator pageIndicator;

}
