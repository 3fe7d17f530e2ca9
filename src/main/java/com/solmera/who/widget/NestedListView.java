/*
 * A ListView whose onMeasure, when its height is not fixed exactly, adds up the heights of the
 * first 99 adapter rows plus dividers so it can sit inside another scrolling view. With an AT_MOST
 * constraint the total is capped at the given size, and an exact constraint keeps the normal
 * measurement. It also listens to its own scroll and touch events and, when scrollState equals
 * SCROLL_STATE_FLING and the adapter has more than 99 rows, shifts itself by one pixel.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener
{

     public NestedListView(Context context, AttributeSet attrs)
     {
          super(context, attrs);
          // Registers itself for both events, so another setOnScrollListener or setOnTouchListener
          // call would replace these.
          this.setOnScrollListener(this);
          this.setOnTouchListener(this);
     }

     @Override
     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
     {
          // The shift applies only when scrollState equals SCROLL_STATE_FLING;
          // onScrollStateChanged leaves the field at -1.
          if (this.getAdapter() != null && this.getAdapter().getCount() > 99 && scrollState == SCROLL_STATE_FLING)
          {
               this.scrollBy(0, -1);
          }
     }

     private int scrollState = -1;

     @Override
     public void onScrollStateChanged(AbsListView view, int scrollState)
     {

     }

     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
     {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          // EXACTLY keeps the size from super.onMeasure; UNSPECIFIED and AT_MOST compute the full
          // content height below.
          int expandMode = MeasureSpec.getMode(heightMeasureSpec);
          int expandSize = MeasureSpec.getSize(heightMeasureSpec);
          if (expandMode != MeasureSpec.EXACTLY)
          {
               ListAdapter adapter = this.getAdapter();
               if (adapter == null || adapter.isEmpty())
               {
                    expandSize = 0;
               }
               else
               {// get all view height measure
                    int viewHeightMeasureSize = 0;
                    for (int i = 0; i < adapter.getCount(); i++)
                    {
                         // At most 99 rows are measured, keeping the cost of this pass bounded for
                         // long lists.
                         if (i >= 99)
                              break;
                         // A new row view is built for every measured row, with no recycled view,
                         // so getView runs once per row on each measure pass.
                         View childView = adapter.getView(i, null, this);
                         if (childView instanceof ViewGroup)
                         {
                              childView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                         }
                         childView.measure(widthMeasureSpec, heightMeasureSpec);
                         // Example: three rows 50 px tall with a 2 px divider give 150 + 3 * 2 =
                         // 156 px.
                         viewHeightMeasureSize += childView.getMeasuredHeight();
                    }
                    // include divider height
                    expandSize = viewHeightMeasureSize + ((adapter.getCount() > 99 ? 99 : adapter.getCount()) * this.getDividerHeight());
               }
               if (expandMode == MeasureSpec.AT_MOST)
               {
                    // Under AT_MOST 120 the 156 px total becomes 120 px; under UNSPECIFIED it
                    // stays 156 px.
                    if (expandSize > MeasureSpec.getSize(heightMeasureSpec))
                    {
                         expandSize = expandSize > MeasureSpec.getSize(heightMeasureSpec) ? MeasureSpec.getSize(heightMeasureSpec) : expandSize;
                    }
               }

          }
          else
          {
               expandSize = this.getMeasuredHeight();
          }
          setMeasuredDimension(this.getMeasuredWidth(), expandSize);
     }

     @Override
     public boolean onTouch(View v, MotionEvent event)
     {
          // Same one-pixel nudge as onScroll in the other direction, gated on the same fling state
          // and row count; returning false lets the list handle the touch as usual.
          if (this.getAdapter() != null && this.getAdapter().getCount() > 99 && scrollState == SCROLL_STATE_FLING)
          {
               this.scrollBy(0, 1);
          }
          return false;
     }
}
