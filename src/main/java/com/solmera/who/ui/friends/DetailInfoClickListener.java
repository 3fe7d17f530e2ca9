/*
 * Click listener that calls handleClick(false) on the DetailInfoBaseAc it was built with,
 * whichever view was clicked.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class DetailInfoClickListener implements View.OnClickListener{
    final DetailInfoBaseAc detailActivity;
    DetailInfoClickListener(DetailInfoBaseAc detailActivity){
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        detailActivity.handleClick(false);

    }
}
