/*
 * Drives a pager page's loading overlay from image load events. The overlay and spinner show when
 * loading starts and the overlay hides on success. On failure the spinner hides while the overlay
 * stays up, with its text switched to the load-failure message.
 */
package com.solmera.who.ui.anonywall.publish;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.who.R;

class ImageLoadListener implements com.solmera.framework.widget.ImageLoadListener
{
	final PhotoPagerAdapter adapter;
	final View loadingView;
	final View progressView;
	final TextView loadingTextView;

	ImageLoadListener(PhotoPagerAdapter photoPagerAdapter, View loadingContent, View loadingProgress, TextView loadingText)
	{
		adapter = photoPagerAdapter;
		loadingView = loadingContent;
		progressView = loadingProgress;
		loadingTextView = loadingText;
	}

	@Override
	public void onLoadStarted(ImageView imageView)
	{
		loadingView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFailed(ImageView imageView, Throwable throwable)
	{
		progressView.setVisibility(View.GONE);
		loadingTextView.setText(R.string.load_fail);
	}

	@Override
	public void onLoadSucceeded(ImageView imageView, Bitmap bitmap)
	{
		loadingView.setVisibility(View.GONE);
	}
}
