/*
 * Opens SettingActivity from the owning profile fragment when the settings icon set up by
 * HeadImgResources.initRightText is tapped.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Intent;
import android.view.View;

import com.solmera.who.ui.setting.SettingActivity;

class SettingClickListener implements View.OnClickListener {
	final HeadImgResources owner;
    SettingClickListener(HeadImgResources owner)
    {
    	this.owner = owner;
    }
    public void onClick(View pView) {
        Intent intent = new Intent(owner.getActivity(), SettingActivity.class);
        owner.startActivity(intent);
    }
};
