/*
 * Creator that rebuilds PhotoInfo from a Parcel through its Parcel constructor. newArray allocates
 * an array of the requested length, with every slot null.
 */
package com.solmera.who.ui.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoInfoCreator implements Parcelable.Creator<PhotoInfo> {

    @Override
    public PhotoInfo createFromParcel(Parcel parcel) {
        return readPhoto(parcel);
    }

    public PhotoInfo readPhoto(Parcel parcel) {
        return new PhotoInfo(parcel);
    }

    @Override
    public PhotoInfo[] newArray(int size) {
        return newPhotoArray(size);
    }

    public PhotoInfo[] newPhotoArray(int size) {
        return new PhotoInfo[size];
    }
}
