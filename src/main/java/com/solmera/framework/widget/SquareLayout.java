/*
 * Keeps a RelativeLayout square: its width comes from the width measure spec, and the layout is
 * then measured with an exact spec of that width on both sides.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default of 0 applies only when the spec is unspecified; otherwise the spec's size is
		// used.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		setMeasuredDimension(width, height);

		width = getMeasuredWidth();
		height = getMeasuredHeight();

		int childWidthSize = width;

		// both sides take the measured width, making the layout square
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		// Example: offered 300 by 500, the layout measures as 300 by 300.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
