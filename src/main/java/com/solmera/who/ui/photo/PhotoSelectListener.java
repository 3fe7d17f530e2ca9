/*
 * Callback through which a host activity receives one folder's photos to open.
 */
package com.solmera.who.ui.photo;

import com.solmera.who.ui.photo.bean.PhotoInfo;

import java.util.ArrayList;

public interface PhotoSelectListener {
    public void openPhotoList(ArrayList<PhotoInfo> photos);
}
