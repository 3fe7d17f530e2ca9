/*
 * Gesture listener that consumes every single tap-up by returning true and takes no other action
 * on the stored ViewPager.
 */
package com.solmera.who.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerTapGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final ViewPager pager;

    PagerTapGestureListener(ViewPager viewPager)
    {
        pager = viewPager;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {  
        return true;

    }

}
