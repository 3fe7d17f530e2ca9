/*
 * Caches the views of one comment row so CommentItem can rebind a recycled row from its tag
 * without finding each view again.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.view.View;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;

class CommentHolder {
	TextView content;
	AsyncImageView head;
	public TextView name;
	TextView heart;
	TextView info;
	public View divider;
}
