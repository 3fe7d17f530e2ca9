/*
 * Shows an image loaded by the application's ImageLoader, falling back to a default drawable. For
 * an empty URL, setUrl clears the view's tag and shows the default or nothing. Otherwise it shows
 * the default and hands the view, cache key, processor and listener to the loader. The XML
 * constructor reads the defaultSrc and url attributes and then calls setUrl.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalneria.R;
import com.solmera.framework.BaseApplication;
import com.solmera.framework.image.processor.ImageProcessor;

/**
 * ImageView that loads its image from an http URL, a path or a file:// URI through the
 * application's ImageLoader, showing the default image until then and when there is no URL.
 */
public class AsyncImageView extends ImageView {
	private int defaultImageResource;
	private ImageProcessor imageProcessor;
	private String cacheKey;
	private ImageLoadListener loadListener;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
		defaultImageResource = a.getResourceId(R.styleable.AsyncImageView_defaultSrc, 0);
		String url = a.getString(R.styleable.AsyncImageView_url);
		a.recycle();
		setUrl(url);
	}

	public void setUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			// Clearing the tag makes a load still running for this view drop its result, because
			// the loader only shows results whose key equals the tag.
			setTag(null);
			if (defaultImageResource != 0) {
				setImageResource(defaultImageResource);
			} else {
				setImageDrawable(null);
			}
			return;
		}
		if (defaultImageResource != 0) {
			setImageResource(defaultImageResource);
		}
		((BaseApplication) getContext().getApplicationContext()).getImageLoader()
				.load(this, url, cacheKey, imageProcessor, loadListener);
	}

	/**
	 * These setters only affect the next setUrl call. A URL given in XML has already been loaded
	 * with the values present at construction.
	 */
	public void setDefaultImageResource(int resId) {
		defaultImageResource = resId;
	}

	public void setImageProcessor(ImageProcessor processor) {
		imageProcessor = processor;
	}

	public void setCacheKey(String key) {
		cacheKey = key;
	}

	public void setOnImageViewLoadListener(ImageLoadListener listener) {
		loadListener = listener;
	}
}
