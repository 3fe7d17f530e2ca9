/*
 * Turns GestureDetector callbacks into HorizontalListView behaviour. Down and fling go straight to
 * the list. Scrolling adds the finger distance to the list's nextX and requests a layout. Long
 * press and confirmed single tap hit-test the visible children and fire the list's item listeners.
 * Adapter positions are leftViewIndex + 1 + child index, so the first child is the item just after
 * leftViewIndex.
 */
package com.solmera.framework.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener
{
	HorizontalGestureListener(final HorizontalListView owner)
	{
		this.owner = owner;
	}

	final HorizontalListView owner;

	@Override
	public boolean onDown(MotionEvent e)
	{
		return owner.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2,
			float velocityX,
			float velocityY)
	{
		return owner.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2,
			float distanceX,
			float distanceY)
	{
		// nextX is changed while holding the list's monitor, the same lock AdapterDataObserver
		// takes for dataChanged.
		synchronized (owner)
		{
			owner.nextX += (int) distanceX;
		}
		owner.requestLayout();
		// This false result is what GestureDetector.onTouchEvent returns for the move.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		Rect viewRect = new Rect();
		for (int i = 0; i < owner.getChildCount(); i++)
		{
			View child = owner.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			// The event point, truncated to int, is tested against each child's left, top, right
			// and bottom; with leftViewIndex -1, a hit on the third child (i = 2) reports position
			// 2.
			if (viewRect.contains((int) e.getX(), (int) e.getY()))
			{
				if (owner.onItemLongClickListener != null)
				{
					owner.onItemLongClickListener.onItemLongClick(owner,
							child,
							owner.leftViewIndex + 1 + i,
							owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
				}
				if (owner.onItemSelectedListener != null)
				{
					owner.onItemSelectedListener.onItemSelected(owner,
							child,
							owner.leftViewIndex + 1 + i,
							owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
				}
				// Only the first child containing the point is reported.
				break;
			}
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		Rect viewRect = new Rect();
		for (int i = 0; i < owner.getChildCount(); i++)
		{
			View child = owner.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			if (viewRect.contains((int) e.getX(), (int) e.getY()))
			{
				if (owner.onItemClickListener != null)
				{
					owner.onItemClickListener.onItemClick(owner,
							child,
							owner.leftViewIndex + 1 + i,
							owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
				}
				if (owner.onItemSelectedListener != null)
				{
					owner.onItemSelectedListener.onItemSelected(owner,
							child,
							owner.leftViewIndex + 1 + i,
							owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
				}
				if (owner.itemAreaClickListener != null)
				{
					// The area listener also gets the hit child's bounds and the raw event.
					owner.performItemAreaClick(owner,
							child,
							owner.leftViewIndex + 1 + i,
							left,
							top,
							right,
							bottom,
							e);
				}
				break;
			}
		}
		// The tap is claimed even when no child was hit.
		return true;
	}
}
