/*
 * Click listener that closes the full-screen activity it was built with, whatever view was
 * clicked.
 */
package com.solmera.who.base;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final KnBaseFullScreenActivity activity;

    FinishClickListener2(KnBaseFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
