package com.solmera.who.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Description:  a grid view that measures its full height, so it can be placed inside a scroll view
 */
public class ScrollerGridView extends GridView {
    public ScrollerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height is always set to AT_MOST with a very large size, so the grid lays out every row.
     * Integer.MAX_VALUE >> 2 stays within the size bits of a MeasureSpec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
