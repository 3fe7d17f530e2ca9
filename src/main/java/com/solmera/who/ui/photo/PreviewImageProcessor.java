/*
 * Rotates each decoded preview bitmap by the EXIF rotation read from its src path, and gives the
 * image loader the sample options that PreviewAdapter computed for that picture.
 */
package com.solmera.who.ui.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmera.framework.image.processor.ImageProcessor;
import com.solmera.who.util.BitmapUtils;

import java.io.InputStream;

class PreviewImageProcessor implements ImageProcessor {

    final PreviewAdapter adapter;
    final String src;
    final BitmapFactory.Options decodeOptions;

    PreviewImageProcessor(PreviewAdapter adapter, String src, BitmapFactory.Options decodeOptions) {
        this.adapter = adapter;
        this.src = src;
        this.decodeOptions = decodeOptions;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapUtils.rotateBitmap(BitmapUtils.getExifRotation(src), bitmap);
    }

    @Override
    public BitmapFactory.Options getDecodeOptions(InputStream in, BitmapFactory.Options options) {
        return decodeOptions;
    }
}
