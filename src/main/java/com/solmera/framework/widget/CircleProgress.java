/*
 * Draws a circular progress indicator as arcs: an optional full background circle, a secondary
 * arc, and a main arc on top. Each arc is swept in proportion to its value over maxProgress. The
 * constructor builds the ProgressArcPainter that holds the paints, bounds and start angle, then
 * fills it from styled attributes. onSizeChanged passes the view size to the painter and onDraw
 * reads it back. The setters clamp their values and invalidate, which schedules the redraw.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import com.jalneria.R;
import com.solmera.framework.util.DensityUtil;

public class CircleProgress extends View {
	int maxProgress;
	private int mainProgress;
	private int subProgress;
	private ProgressArcPainter arcPainter;
	private ProgressHelper progressHelper;
	private TimerProgressController displayHelper;
	private Drawable backgroundDrawable;
	
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The helpers must exist before the attributes below are applied to the painter;
		// initHelpers also resets maxProgress, which the attribute read then overrides.
		initHelpers();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		maxProgress = a.getInteger(0, 100);
		boolean filled = a.getBoolean(1, true);
		// Attribute values are in dp and are converted to pixels; a border width is applied only
		// to unfilled arcs.
		int borderWidth = DensityUtil.dpToPx(a.getFloat(2, 10), context);
		arcPainter.setFilled(filled);
		if(!filled){
			arcPainter.setStrokeWidth(borderWidth);
		}
		final int paintColor = a.getColor(3, 0xff00ccff);
		Log.i("", "paintColor = " + Integer.toHexString(paintColor));
		arcPainter.setColor(paintColor);
		arcPainter.strokeWidth = DensityUtil.dpToPx(a.getFloat(4, 0), context);
		a.recycle();
	}

	private void initHelpers() {
		arcPainter = new ProgressArcPainter(this);
	    displayHelper = new TimerProgressController(this);
	    progressHelper = new ProgressHelper(this);
		maxProgress = 100;
		mainProgress = 0;
		subProgress = 0;
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int widthSize = MeasureSpec.getSize(widthSpec);
	    backgroundDrawable = getBackground();
	    if (backgroundDrawable != null){
	    	widthSize = backgroundDrawable.getMinimumWidth();
	    }
	    // The height is resolved from the same size as the width, so the view asks for a square,
	    // sized to the background's minimum width when there is a background.
	    int width = resolveSize(widthSize, widthSpec);
	    int height = resolveSize(widthSize, heightSpec);
	    setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		arcPainter.setBounds(w, h);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a background drawable set, that drawable takes the place of the full background
		// circle.
		if (backgroundDrawable == null) {
			canvas.drawArc(arcPainter.bounds, 0, 360, arcPainter.filled, arcPainter.backgroundPaint);
	    }
		// The sweep is the value's share of a full turn: subProgress 25 with maxProgress 100 gives
		// 90 degrees. The main arc is drawn after this one, so it covers the part where they
		// overlap.
		float subSweep = 360 * ((float)subProgress / maxProgress);
		canvas.drawArc(arcPainter.bounds, arcPainter.startAngle, subSweep, arcPainter.filled, arcPainter.shadowPaint);
		float mainSweep = 360 * ((float)mainProgress / maxProgress);
		canvas.drawArc(arcPainter.bounds, arcPainter.startAngle, mainSweep, arcPainter.filled, arcPainter.progressPaint);
	}

	public synchronized void setMainProgress(int progress) {
		mainProgress = progress;
		// Out-of-range values are clamped: -5 becomes 0, and 150 with maxProgress 100 becomes 100.
		if(mainProgress < 0) mainProgress = 0;
		if (mainProgress > maxProgress) {
			mainProgress = maxProgress;
		}
		invalidate();
	}
	
	public synchronized int getMainProgress() {
		return mainProgress;
	}
	
	public synchronized void setSubProgress(int progress){
		subProgress = progress;
		if(subProgress < 0) subProgress = 0;
		if(subProgress > maxProgress) subProgress = maxProgress;
		invalidate();
	}
	
	public synchronized int getSubProgress(){
		return subProgress;
	}
}
