/*
 * Caches the views of one feed post row so PostItem can rebind a recycled row from its tag without
 * finding each view again.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.viewpagerindicator.CirclePageIndicator;

class PostHolder {
	public TextView location;
	public TextView name;
	public AsyncImageView icon;
	public TextView type;
	public TextView content;
	public TextView time;
	public ViewPager pager;
	public ImageView moreButton;
	public TextView prize;
	public TextView comment;
	/**
	 * Page dots for the image pager; PostItem shows them only when there are two or more images.
	 */
	public CirclePageIndicator indicator;
}
