/*
 * Shows an image with a foreground drawable, taken from the view's attributes, layered over it.
 * Setting an image by bitmap, by resource or directly all goes through setImageDrawable. That
 * method wraps the image and the foreground in a LayerDrawable and optionally hands it to a
 * listener before display. With no image, the foreground shows alone.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import com.jalneria.R;

public class ForegroundAsyncImageView extends AsyncImageView {

	private final Context context;
	private LayoutDrawableListener layoutDrawableListener;
	private Drawable foregroundDrawable;
	
	public ForegroundAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundAsyncImageView, 0, 0);
		foregroundDrawable = typedArray.getDrawable(0);
		typedArray.recycle();
		// Shows the foreground by itself until an image arrives.
		setImageDrawable(null);
	}
	
	public void setLayoutDrawableListener(LayoutDrawableListener listener){
		this.layoutDrawableListener = listener;
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		if (foregroundDrawable == null) {
			super.setImageDrawable(drawable);
		} else {
			if (drawable == null) {
				super.setImageDrawable(foregroundDrawable);
			} else {
				// Array order is drawing order, so the foreground is painted over the image.
				Drawable[] layers = new Drawable[] {drawable, foregroundDrawable};
				LayerDrawable layerDrawable = new LayerDrawable(layers);
				// The listener may adjust the layered drawable, using the view's context, before
				// it is shown.
				if(layoutDrawableListener != null)
					layoutDrawableListener.applyDrawable(layerDrawable, context);
				super.setImageDrawable(layerDrawable);
			}	
		}	
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Wrapping the bitmap sends it through setImageDrawable, so it also gets the foreground
		// overlay.
		setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}
	
	@Override
	public void setDefaultImageResource(int resId) {
		super.setDefaultImageResource(resId);
	}

	@Override
	public void setImageResource(int resId) {
		setImageDrawable(context.getResources().getDrawable(resId));
	}
}
