/*
 * Serializable value object for one photo folder: a display name, a numeric id, a directory string
 * used as its thumbnail path, and the list of photos it holds. All fields start as null or zero
 * until their setters are called.
 */
package com.solmera.who.ui.photo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoFolder implements Serializable{
    private String name;

    /**
     * Only written here; FolderListAdapter reads getDirectory, not this field, for the thumbnail
     * path.
     */
    private String path;
    private int folderId;
    private String directory;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int bucketId) {
        this.folderId=bucketId;
    }

    public void setPath(String path) {
        this.path=path;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until setPhotos is called; FolderListAdapter reads its size for the count label, so it
     * must be set before the folder is shown.
     */
    private ArrayList<PhotoInfo> photos;

    public ArrayList<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
    }
}
