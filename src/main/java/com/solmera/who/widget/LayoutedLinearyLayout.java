/*
 * A LinearLayout that calls an optional OnLayoutListener after each layout pass, once
 * super.onLayout has positioned the children, whether or not its bounds changed.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LayoutedLinearyLayout extends LinearLayout
{
     private OnLayoutListener layoutListener;

     public LayoutedLinearyLayout(Context context, AttributeSet attrs, int defStyle)
     {
          super(context, attrs, defStyle);
     }

     public LayoutedLinearyLayout(Context context, AttributeSet attrs)
     {
          super(context, attrs);
     }

     public void setOnLayoutListener(OnLayoutListener listener)
     {
          layoutListener = listener;
     }

     @Override
     protected void onLayout(boolean changed, int l, int t, int r, int b)
     {
          super.onLayout(changed, l, t, r, b);

          if (layoutListener != null)
          {
               layoutListener.onLayout();
          }
     }
}
