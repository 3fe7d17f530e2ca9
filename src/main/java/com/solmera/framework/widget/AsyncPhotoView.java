/*
 * Adds pinch zoom and panning to AsyncImageView through a PhotoViewAttacher, and passes photo taps
 * on to a listener.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * AsyncImageView that can be zoomed and panned, and reports taps on the photo.
 */
public class AsyncPhotoView extends AsyncImageView {
	private PhotoViewAttacher attacher;

	public AsyncPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// setImageDrawable can run inside the super constructor, before attacher is assigned, so
		// attacher may still be null. Later calls make the attacher refit to the new drawable.
		if (attacher != null) {
			attacher.update();
		}
	}
}
