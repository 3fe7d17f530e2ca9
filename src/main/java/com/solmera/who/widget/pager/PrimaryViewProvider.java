package com.solmera.who.widget.pager;

import android.view.View;

/**
 * A pager adapter that can hand out the page view currently shown.
 */
public interface PrimaryViewProvider {
    /**
     * The view of the page currently shown.
     */
    View getPrimaryView();
}
