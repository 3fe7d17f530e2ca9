/*
 * Caches the views of the post detail header so DetailHeaderItem can rebind a recycled header from
 * its tag without finding each view again.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.viewpagerindicator.CirclePageIndicator;

class DetailHeaderHolder {
	/**
	 * The back control; tapping it makes DetailHeaderItem finish the hosting Activity.
	 */
	public ImageView background;
	public TextView location;
	public TextView name;
	public AsyncImageView icon;
	public ImageView bigImage;
	public TextView type;
	public TextView content;
	public TextView time;
	public ViewPager pager;
	public TextView more;
	public TextView prize;
	public TextView commentCount;
	public CirclePageIndicator indicator;
}
