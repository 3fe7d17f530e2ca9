/*
 * Rotates each bitmap loaded for a pager page upright by the image file's EXIF rotation, and hands
 * back the sampling options the adapter worked out beforehand for decoding.
 */
package com.solmera.who.ui.anonywall.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmera.framework.image.processor.ImageProcessor;
import com.solmera.who.util.BitmapUtils;

import java.io.InputStream;

class BitmapProcessor implements ImageProcessor
{
	final PhotoPagerAdapter adapter;
	final String imagePath;
	final BitmapFactory.Options options;

	BitmapProcessor(PhotoPagerAdapter photoPagerAdapter, String path, BitmapFactory.Options ops)
	{
		adapter = photoPagerAdapter;
		imagePath = path;
		options = ops;
	}

	@Override
	public Bitmap process(Bitmap bitmap)
	{
		int degree = BitmapUtils.getExifRotation(imagePath.replace("file://", ""));
		return BitmapUtils.rotateBitmap(degree, bitmap);
	}

	@Override
	public BitmapFactory.Options getDecodeOptions(InputStream inputStream, BitmapFactory.Options lastOptions)
	{
		return this.options;
	}
}
