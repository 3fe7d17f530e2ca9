/*
 * Rotates each decoded selection bitmap by the EXIF rotation read for the photo's name, and
 * returns the decode options that SelectPreviewAdapter computed from the photo's path.
 */
package com.solmera.who.ui.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmera.framework.image.processor.ImageProcessor;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.BitmapUtils;

import java.io.InputStream;

class SelectImageProcessor implements ImageProcessor {
    final SelectPreviewAdapter adapter;
    final PhotoInfo info;
    final BitmapFactory.Options decodeOptions;

    SelectImageProcessor(SelectPreviewAdapter adapter, PhotoInfo info, BitmapFactory.Options decodeOptions) {
        this.adapter = adapter;
        this.info = info;
        this.decodeOptions = decodeOptions;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapUtils.rotateBitmap(BitmapUtils.getExifRotation(info.getName()), bitmap);
    }

    @Override
    public BitmapFactory.Options getDecodeOptions(InputStream in, BitmapFactory.Options options) {
        // The loader's own options and the stream are ignored, so decoding always uses the
        // precomputed inSampleSize.
        return decodeOptions;
    }
}
