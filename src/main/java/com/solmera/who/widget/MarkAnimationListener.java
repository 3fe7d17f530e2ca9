/*
 * Listens to an animation on a tag's mark image and removes the mark from view when the animation
 * ends; the start and repeat callbacks do nothing.
 */
package com.solmera.who.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the tag's mark once its unselect animation has played.
 */
class MarkAnimationListener implements Animation.AnimationListener {
	final TagPagerAdapter adapter;
	final ImageView imgMark;

	MarkAnimationListener(TagPagerAdapter adapter, ImageView imgMark) {
		this.adapter = adapter;
		this.imgMark = imgMark;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also frees the space the mark took in the layout.
		imgMark.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
