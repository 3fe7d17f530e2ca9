/*
 * Callbacks for loading an image into an ImageView: start, success with the Bitmap, or failure
 * with the Throwable.
 */
package com.solmera.framework.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener
{
	void onLoadStarted(ImageView imageView);
	void onLoadSucceeded(ImageView imageView, Bitmap bitmap);
	void onLoadFailed(ImageView imageView, Throwable ex);
}
