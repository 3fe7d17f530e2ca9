/*
 * Forwards a click to the LoadingLayout's refreshListener by calling onReload, and does nothing
 * while no listener is set.
 */
package com.solmera.who.widget;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener
{

    final LoadingLayout layout;

    RetryClickListener(LoadingLayout loadinglayout)
    {
        layout = loadinglayout;
    }

    public void onClick(View view)
    {
        if(layout.refreshListener != null)
            layout.refreshListener.onReload();
    }
}
