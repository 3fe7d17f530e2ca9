/*
 * Scroll listener that classifies each scroll step as vertical or horizontal by comparing
 * distances.
 */
package com.solmera.framework.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ListViewForViewPager pager;

	ListViewGestureListener(final ListViewForViewPager pager)
	{
		this.pager = pager;
	}

	
	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2,
			float distanceX,
			float distanceY)
	{
		// Ties count as vertical: distanceX 3 with distanceY -3 returns true.
		if (Math.abs(distanceY) >= Math.abs(distanceX))
		{
			return true;
		}
		return false;
	}

}
