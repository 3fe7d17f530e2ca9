/*
 * Keeps the image, selection mark and check background of one grid cell, so a recycled cell is
 * rebound without looking its views up again.
 */
package com.solmera.who.ui.photo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.solmera.framework.widget.AsyncImageView;

public class PhotoSelectViewHolder {
    final PhotoGridAdapter adapter;
    public AsyncImageView image;
    public ImageView selectImage;
    public View checkBg;

    public PhotoSelectViewHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

}
