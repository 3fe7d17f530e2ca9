/*
 * Parcelable record of one photo: its id, file path and name. Inside lists a photo is identified
 * by photoId alone, which isInList and removeFromList use for picker selection, so two entries
 * with the same id but different paths count as the same photo. Parcel I/O pairs writeToParcel
 * with the Parcel constructor, and CREATOR delegates to PhotoInfoCreator.
 */
package com.solmera.who.ui.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoInfo implements Parcelable {
    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId=photoId;
    }

    private String path;

    private String name;
    private int photoId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Linear scan by id: an empty list gives false, and a null list throws NullPointerException
     * from the loop.
     */
    public boolean isInList(ArrayList<PhotoInfo> photoList) {
        for (PhotoInfo photo : photoList) {
            if (photo.photoId == photoId) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads name, path and id in exactly the order writeToParcel writes them; changing one order
     * without the other swaps the two strings.
     */
    public PhotoInfo(Parcel parcel) {
        name = parcel.readString();
        path = parcel.readString();
        photoId = parcel.readInt();
    }

    public PhotoInfo() {

    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(name);
        out.writeString(path);
        out.writeInt(photoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks for this public static field named CREATOR when it rebuilds PhotoInfo objects
     * from a Parcel.
     */
    public static final Creator<PhotoInfo> CREATOR = new PhotoInfoCreator();


    /**
     * Compares each entry by photoId and removes it by index while scanning forward.
     */
    public void removeFromList(ArrayList<PhotoInfo> photoList) {
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).photoId == photoId) {
                photoList.remove(i);
            }
        }
    }

}
