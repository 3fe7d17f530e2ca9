/*
 * Image processor for grid thumbnails: it hands back the decode options that PhotoGridAdapter
 * computed and rotates each decoded bitmap by its file's EXIF rotation.
 */
package com.solmera.who.ui.photo.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmera.framework.image.processor.ImageProcessor;
import com.solmera.who.util.BitmapUtils;

import java.io.InputStream;

class PhotoSelectImageProcessor implements ImageProcessor {

    final PhotoGridAdapter adapter;
    final String path;
    final BitmapFactory.Options options;

    PhotoSelectImageProcessor(PhotoGridAdapter adapter, String path, BitmapFactory.Options options) {
        this.adapter = adapter;
        this.path = path;
        this.options = options;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapUtils.rotateBitmap(BitmapUtils.getExifRotation(path.replace("file://", "")), bitmap);
    }

    @Override
    public BitmapFactory.Options getDecodeOptions(InputStream inputStream, BitmapFactory.Options decodeOptions) {
        // Ignores the stream and the proposed options, so the decode uses the same sample size as
        // the adapter's cache key.
        return options;
    }
}
