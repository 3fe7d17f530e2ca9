package com.solmera.who.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once a danmu message has scrolled out, hides its view and keeps it for reuse.
 */
class RecycleAnimationListener implements Animation.AnimationListener {
	final DanmuView danmuView;
	final View content;

	RecycleAnimationListener(DanmuView danmuView, View content) {
		this.danmuView = danmuView;
		this.content = content;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE, not GONE, so the view keeps its size while it waits in the pool.
		content.setVisibility(View.INVISIBLE);
		// The view goes back to the pool only after its animation has ended.
		danmuView.recycledViews.push(content);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
