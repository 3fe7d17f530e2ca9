/*
 * Maps each touch back through the image matrix into bitmap pixel coordinates and, on ACTION_DOWN,
 * tests the pixel found there. The image must be a BitmapDrawable.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * ImageButton that is clicked only on non transparent pixels of its bitmap.
 */
public class IrregularButton extends ImageButton {
	public IrregularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rval = false;

		// This cast requires the current image to be a BitmapDrawable.
		Bitmap bmp = ((BitmapDrawable) getDrawable()).getBitmap();
		int action = event.getAction();	
		float[] point = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		// Undoing the image matrix turns the view coordinates, less padding, into drawable
		// coordinates.
		inverse.mapPoints(point);
		Rect bounds = getDrawable().getBounds();
		// Scales from the drawable bounds to bitmap pixels: with bounds 100 wide and a
		// 200-pixel-wide bitmap, x 30 maps to pixel 60.
		int boundX = (int) Math.floor((point[0] - bounds.left) * bmp.getWidth() / bounds.width());
		int boundY = (int) Math.floor((point[1] - bounds.top) * bmp.getHeight() / bounds.height());

		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				boolean boundedX = boundX >= 0 & boundX < bmp.getWidth();
				boolean boundedY = boundY >= 0 & boundY < bmp.getHeight();
				if ((boundedX & boundedY) && bmp.getPixel(boundX, boundY) != 0x00000000) {
					// The click fires on the press itself, not on release.
					performClick();
					rval = true;
				}
				// A miss on ACTION_DOWN is not consumed, so it reaches the views below.
				break;
			}
			default:
				// Every later event of a gesture is consumed, whether or not the press hit.
				rval = true;
				break;
		}

		return rval;
	}
}
