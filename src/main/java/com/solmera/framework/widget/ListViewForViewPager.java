package com.solmera.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView for use inside a ViewPager; it intercepts touch events only when its gesture listener accepts them.
 */
public class ListViewForViewPager extends ListView {

	private GestureDetector gestureDetector;

	public ListViewForViewPager(Context context,	AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, new ListViewGestureListener(this));
	}

	public ListViewForViewPager(Context context,	AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ListViewGestureListener(this));
		// Only this constructor removes the fading edge.
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both must agree: the list's own check and the gesture listener, whose detector is fed
		// every event that reaches this method.
		return super.onInterceptTouchEvent(event) & gestureDetector.onTouchEvent(event);
	}
	
}
