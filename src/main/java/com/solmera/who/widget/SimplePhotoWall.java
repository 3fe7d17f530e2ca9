/*
 * A ViewPager for a list of photo strings: setPhotos stores the list and installs a new
 * PhotoPagerAdapter built around this pager. A null list is stored but leaves the current adapter
 * in place, and setLocked only records the flag.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SimplePhotoWall extends ViewPager {
    boolean isDragging = false;
    int downX =0;
    int downY =0;
    int lastX = 0;
    int lastY = 0;
    private boolean locked = false;
    ArrayList<String> photos;

    public SimplePhotoWall(Context context) {
        super(context);
        // Only this constructor stores the context; the XML constructor leaves the field null.
        this.context = context;
    }

    public SimplePhotoWall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int currentPosition;
    Context context;
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        if (photos != null)
            this.setAdapter(new PhotoPagerAdapter(this));
    }
}
