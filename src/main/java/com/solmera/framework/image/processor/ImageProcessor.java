package com.solmera.framework.image.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Chooses how an image is decoded and changes the decoded bitmap before it is cached and shown.
 */
public interface ImageProcessor {
	/**
	 * The returned bitmap is what gets cached and shown; it may be the argument itself.
	 */
	Bitmap process(Bitmap bitmap);

	/**
	 * The caller closes the stream. The result goes to BitmapFactory.decodeFile, where null means
	 * defaults.
	 */
	BitmapFactory.Options getDecodeOptions(InputStream inputStream, BitmapFactory.Options lastOptions);
}
