/*
 * Handles AboutFragment's update check reply. A non-null reply replaces the static
 * WelcomeAc.updateApkInfo. The fragment's update marker, label and click listener are then set
 * from that static.
 */
package com.solmera.who.ui.setting;

import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.R;
import com.solmera.who.model.UpdateApkModel;
import com.solmera.who.ui.WelcomeAc;

class UpdateCheckCallback extends JsonCallback<UpdateApkModel> {
    final AboutFragment fragment;

    UpdateCheckCallback(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UpdateApkModel data) {
        // A null reply keeps any earlier value, so a result stored before still enables the row.
        if (data != null) {
            WelcomeAc.updateApkInfo = data;
        }
        // A model without a result counts as no update: a reply whose result is null hides the
        // marker and leaves the row without a listener.
        if (WelcomeAc.updateApkInfo != null && WelcomeAc.updateApkInfo.result != null) {
            fragment.updatePoint.setVisibility(View.VISIBLE);
            fragment.updateText.setText(R.string.click_update);
            fragment.updateLayout.setOnClickListener(fragment);
        } else {
            fragment.updatePoint.setVisibility(View.GONE);
        }
    }
}
