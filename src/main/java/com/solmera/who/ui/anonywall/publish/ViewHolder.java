/*
 * Holds one PublishAdapter row's image view and title and subtitle text views, with a reference to
 * that adapter.
 */
package com.solmera.who.ui.anonywall.publish;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	final PublishAdapter parent;
	ImageView imageView;
	TextView titleView;
	TextView subtitleView;

	ViewHolder(PublishAdapter publishAdapter)
	{
		parent = publishAdapter;
	}
}
