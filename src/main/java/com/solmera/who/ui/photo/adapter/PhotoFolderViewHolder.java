/*
 * Keeps the three child views of one folder row, so a recycled row is rebound without looking them
 * up again.
 */
package com.solmera.who.ui.photo.adapter;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;

public class PhotoFolderViewHolder {
    final FolderListAdapter adapter;
    public AsyncImageView image;
    public TextView name;
    public TextView count;

    public PhotoFolderViewHolder(FolderListAdapter adapter) {
        this.adapter = adapter;
    }

}
