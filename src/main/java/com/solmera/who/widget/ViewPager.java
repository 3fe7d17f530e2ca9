/*
 * Pager that claims every touch from its pages. When its gesture detector reports an event, the
 * pager replays that event into the adapter's primary view so the page can still react, and normal
 * paging goes on either way.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solmera.who.widget.pager.PrimaryViewProvider;

public class ViewPager extends android.support.v4.view.ViewPager {

	private GestureDetector gestureDetector;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new PagerTapGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			PagerAdapter adapter = getAdapter();
			if (adapter instanceof PrimaryViewProvider) {
				View primaryView = ((PrimaryViewProvider) adapter).getPrimaryView();
				// A copy of the event turned into ACTION_DOWN starts a fresh gesture in the page
				// before the real event arrives; the copy is recycled after use.
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				primaryView.dispatchTouchEvent(down);
				down.recycle();
				primaryView.dispatchTouchEvent(ev);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event sends all touches to onTouchEvent instead of to the child
		// pages.
		return true;
	}
}
