/*
 * Click listener that forwards every click on its view to DetailInfoBaseAc.handleClick with true.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class DetailInfoClickListener2 implements View.OnClickListener {
    final DetailInfoBaseAc activity;

    DetailInfoClickListener2(DetailInfoBaseAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleClick(true);
    }
}
