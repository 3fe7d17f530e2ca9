/*
 * Opens the tapped folder. Its row position indexes fragment.folders directly, so the list rows
 * must follow folders order, and the folder's photos go to the host's openPhotoList.
 */
package com.solmera.who.ui.photo;

import android.view.View;
import android.widget.AdapterView;

class PhotoFolderItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoFolderFragment fragment;

    PhotoFolderItemClickListener(PhotoFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.listener.openPhotoList(fragment.folders.get(position).getPhotos());
    }
}
