/*
 * Image processor for folder thumbnails: it supplies the decode options that FolderListAdapter
 * computed and rotates each decoded bitmap by the EXIF rotation of its source file.
 */
package com.solmera.who.ui.photo.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmera.framework.image.processor.ImageProcessor;
import com.solmera.who.util.BitmapUtils;

import java.io.InputStream;

class PhotoFolderImageProcessor implements ImageProcessor {

    final FolderListAdapter adapter;
    final String path;
    final BitmapFactory.Options options;

    PhotoFolderImageProcessor(FolderListAdapter adapter, String path, BitmapFactory.Options options) {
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
        // Both arguments are ignored; returning the adapter's options keeps the decode's sample
        // size equal to the one written into the cache key.
        return options;
    }
}
