/*
 * Click listener that finishes the activity, first redirecting to login when the activity's
 * fromLogin flag is set.
 */
package com.solmera.who.widget;

import android.view.View;

class SingleClickListener implements android.view.View.OnClickListener
{

    final KnSingleGlobalAc activity;

    SingleClickListener(KnSingleGlobalAc knsingleglobalac)
    {
        activity = knsingleglobalac;
    }

    public void onClick(View view)
    {
        if(activity.fromLogin)
        {
            activity.redirectToLogin();
        }
        activity.finish();
    }
}
