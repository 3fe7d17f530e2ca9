/*
 * Finish-button handler for DetailInfoAc: it starts TagListFragment's save request and then makes
 * the button unclickable, and does nothing while the fragment is absent.
 */
package com.solmera.who.ui.me;

import android.view.View;

class DetailInfoDoneListener implements View.OnClickListener {
    final DetailInfoAc detailInfoAc;
    DetailInfoDoneListener(DetailInfoAc detailInfoAc) {
        this.detailInfoAc = detailInfoAc;
    }

    @Override
    public void onClick(View v) {
        if (detailInfoAc.detailInfoFragment != null) {
            detailInfoAc.detailInfoFragment.saveDetails();
            detailInfoAc.setFinishEnabled(false);
        }
    }
}
