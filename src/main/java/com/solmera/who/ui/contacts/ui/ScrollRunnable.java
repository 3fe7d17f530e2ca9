package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Scrolls so the content's right end is visible, then shows the name.
 */
class ScrollRunnable implements Runnable {
    final ContactListFragment2 fragment;
    final TextView nameTV;

    ScrollRunnable(ContactListFragment2 contactlistfragment2, TextView textview)
    {
        fragment = contactlistfragment2;
        nameTV = textview;
    }

    @Override
    public void run()
    {
        // scroll to the right end when the content is wider than its scroll view
        int i = fragment.scrollContent.getMeasuredWidth() - fragment.scrollView.getWidth();
        if(i > 0)
            fragment.scrollView.scrollTo(i, 0);
        // The name is shown whether or not a scroll happened.
        nameTV.setVisibility(View.VISIBLE);
    }
}
