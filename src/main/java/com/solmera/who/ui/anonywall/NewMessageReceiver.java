/*
 * Takes the new-message count from a broadcast, using 0 if the extra is absent, and stores it on
 * the wall fragment. It then refreshes the wall's new-message display and, when hosted by
 * MainTabActivity, pushes the same count to its badge.
 */
package com.solmera.who.ui.anonywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.ui.home.MainTabActivity;

class NewMessageReceiver extends BroadcastReceiver {

    final AnonyWallFragment2 wall;

    NewMessageReceiver(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long newMessage = intent.getLongExtra("extra_anony_message_num", 0);
        wall.newMessageCount = newMessage;
        DebugLog.logDebug("new message:" + newMessage);
        wall.refreshNewMessage();
        if (wall.getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) wall.getActivity()).setMessageCount(wall.newMessageCount);
        }
    }
}
