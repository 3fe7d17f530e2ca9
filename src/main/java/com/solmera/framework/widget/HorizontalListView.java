/*
 * Lays adapter views side by side in one horizontally scrolling row, reusing views that leave the
 * screen. Touches go to a GestureDetector whose listener calls onDown and onFling; a fling starts
 * the Scroller and requests a layout. Each onLayout reads the scroller into nextX and clamps it to
 * 0..maxX. It then removes children that scroll out, adds children at both ends and places them,
 * shifted by the same dx. dataChanged and reset are package-visible for the data observer
 * registered on the adapter. The view keeps no selection.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * An AdapterView that lays its items out in one scrollable row, recycling the views that scroll
 * out of sight.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/**
	 * leftViewIndex is the adapter position just left of the first child, and -1 when the first
	 * item is shown. rightViewIndex is the position just right of the last child.
	 */
	int leftViewIndex = -1;
	private int rightViewIndex = 0;
	/**
	 * currentX is the scroll offset of the last layout, and nextX is the offset the next layout
	 * moves to; their difference is the dx each pass applies.
	 */
	int currentX;
	int nextX;
	/**
	 * maxX stays unbounded until the last item has been measured. It then becomes the offset that
	 * puts that item's right edge at the view's right edge, never below 0.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * displayOffset is the left coordinate of the first child; it goes negative as items scroll
	 * partly off the left side.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gesture;
	/**
	 * Views removed while scrolling wait here and are handed back to the adapter as convertView.
	 */
	private final Queue<View> removedViewQueue = new LinkedList<View>();
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	ItemClickListener itemAreaClickListener;
	boolean dataChanged = false;
	private final AdapterDataObserver dataObserver = new AdapterDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private synchronized void init() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gesture = new GestureDetector(getContext(), new HorizontalGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public void setItemAreaClickListener(ItemClickListener listener) {
		itemAreaClickListener = listener;
	}

	void performItemAreaClick(AdapterView<?> parent, View view, int position, int left, int top, int right,
			int bottom, MotionEvent e) {
		itemAreaClickListener.onItemClick(parent, view, position, (int) adapter.getItemId(position));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		// reset returns to offset 0 and removes every child, so the new adapter fills from its
		// first item.
		reset();
	}

	synchronized void reset() {
		init();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		// A child without params gets wrap-content width and full height; measuring with AT_MOST
		// caps it at the view's own size.
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// After a data change every child is rebuilt from offset 0. nextX is set back to the old
		// offset, so this same pass scrolls the list back to where it was.
		if (dataChanged) {
			int oldCurrentX = currentX;
			init();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// These clamps also stop a fling at either end.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is negative when content moves left. For example, currentX 100 and nextX 130 give dx
		// -30, which shifts every child 30 px left.
		int dx = currentX - nextX;
		// Removal runs before filling, so the recycled views are already in the queue when new
		// ones are requested.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Appends items until the right edge, after this pass's shift, reaches the width or the
		// adapter runs out.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// When the last item is added, maxX is currentX plus how far its right edge passes the
			// width. For example, currentX 0, right edge 900 and width 600 give 300.
			if (rightViewIndex == adapter.getCount() - 1) {
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// Prepends items while the first child's shifted left edge is still inside the view.
		// displayOffset moves left by each new width so positionItems places them before the old
		// first child.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child whose shifted right edge is at or left of 0 is dropped. displayOffset grows by
		// its width so the next child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children that would start at or past the width are dropped, and rightViewIndex steps
		// back so they are fetched again when scrolled into view.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// The pass's shift is applied once to the offset. Children are then laid end to end
			// from there, each followed by a gap of its right padding.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | makes both the children and the gesture detector see every
		// event.
		return super.dispatchTouchEvent(ev) | gesture.onTouchEvent(ev);
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe moves toward higher offsets; the fling
			// is bounded to 0..maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDown(MotionEvent e) {
		// A new touch stops any running fling.
		scroller.forceFinished(true);
		return true;
	}
}
